package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.PushNotificationData
import com.evraren.mobile.sdk.data.database.entity.KeyEntity
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

public class CredentialKeyManager {
  // Keys are handled one at a time: each launched job is joined before the next one starts.
  public suspend fun validateKeys(locks: List<KeyEntity>, differentAccount: CredentialKeyManager, results: ConcurrentLinkedQueue<String>) {
    coroutineScope {
    for (lock in locks) {
        // Checked before each key, so a cancelled caller stops the loop without launching more
        // jobs.
        ensureActive()
        launch {
            val lockOpenApi = differentAccount.credentialApi
            lockOpenApi.validateKey(lock.id!!)
            // Added only after validateKey returns, so the queue holds only ids that passed. A
            // throw cancels the scope, skips the remaining keys and leaves earlier entries in
            // place.
            results.add(lock.id)
        }.join()
    }
}
  }

  public suspend fun syncKeys(locks: List<KeyEntity>, differentAccount: CredentialKeyManager, pushNotification: PushNotificationData?, results: ConcurrentLinkedQueue<IloqMobileApiResult.SyncKeyResult>) {
    coroutineScope {
    for (lock in locks) {
        ensureActive()
        launch {
            // A null sharedPreferencesName, id or token throws and ends the whole sync.
            val phoneKey = differentAccount.phoneKeyStore.loadPhoneKey(lock.sharedPreferencesName!!, lock.id!!)
            val lockOpenApi = differentAccount.credentialApi
            val token = lock.token!!
            val session = differentAccount.buildSessionRequest(lock, pushNotification)
            val syncKeyResult = lockOpenApi.sendSession(token, phoneKey, session, lock.sharedPreferencesName)
            results.add(syncKeyResult)
        }.join()
    }
}
  }
}
