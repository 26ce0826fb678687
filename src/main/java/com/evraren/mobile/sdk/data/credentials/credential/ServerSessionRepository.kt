package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.core.security.crypto.CipherHelper
import com.evraren.mobile.sdk.core.security.crypto.KeyStoreHelper
import com.evraren.mobile.sdk.data.database.dao.CredentialDao
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.registration.GetUrlRequest
import com.evraren.mobile.sdk.data.settings.SettingsStore
import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ServerSessionRepository {
    private lateinit var apiService: CredentialApiService
    private val cache = CredentialDao()
    private val settings: SettingsStore = SettingsStore()

    suspend fun syncCredential(params: Credential) {
        val lockIds = cache.getLockIds(params.id())
        // supervisorScope keeps one failing lock sync from cancelling the others and returns only
        // after every launched sync ends.
        supervisorScope {
            lockIds.forEach { lockId ->
                launch { syncLock(params, lockId) }
            }
        }
    }



}
