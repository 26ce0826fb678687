/*
 * Wraps a credential DAO, a task runner and a session store behind suspend functions that store
 * keys, records and entries and report session time. Most methods forward one call to the DAO.
 * cancelAndSync runs three calls in a fixed order on one uuid. apiService is lateinit, so it must
 * be assigned before any read, though none of these methods read it.
 */
package com.evraren.mobile.sdk.data.credentials.credential

import com.evraren.mobile.sdk.data.database.entity.ConfirmationLockEntity
import com.evraren.mobile.sdk.data.database.entity.CredentialEntry
import com.evraren.mobile.sdk.data.database.entity.CredentialRecord
import com.evraren.mobile.sdk.data.network.api.CredentialApiService
import com.evraren.mobile.sdk.data.network.request.credential.GetLockProgrammingPacketsRequest
import com.evraren.mobile.sdk.data.network.request.credential.IsKeyProgrammingPacketValidRequest
import com.evraren.mobile.sdk.data.network.response.credential.CachedLockTasksResponse
import com.evraren.mobile.sdk.data.network.response.credential.IsKeyProgrammingPacketValidResponse
import com.evraren.mobile.sdk.util.SerialNumberCheck

class LockPacketRepository(
    private val repository: com.evraren.mobile.sdk.data.database.dao.CredentialDao,
    private val taskRunner: com.evraren.mobile.sdk.data.worker.TaskRunner,
    private val sessionStore: com.evraren.mobile.sdk.data.session.SessionStore
) {
    lateinit var apiService: CredentialApiService

    suspend fun reportSessionTime(baseUrl: String) {
        // Dividing the Long by 1000 drops the remainder, so 2,500 ms elapsed stores 2 seconds;
        // toInt then narrows the Long.
        val seconds = (sessionStore.elapsedTimeMillis() / 1000L).toInt()
        repository.updateSessionTime(baseUrl, seconds)
    }

    /**
     * The worker is cancelled first, then its stored state is reset, and finally the same uuid is
     * handed to syncKey as the key.
     */
    suspend fun cancelAndSync(workerUuid: String) {
        taskRunner.cancelWork(workerUuid)
        repository.resetState(workerUuid)
        repository.syncKey(workerUuid)
    }

    suspend fun saveKey(key: String) { repository.syncKey(key) }
    suspend fun saveKeyPair(privateKey: String, publicKey: String) { repository.saveKeyPair(privateKey, publicKey) }
    // The index argument is not used; the record at index 0 is always read.
    suspend fun loadDefault(index: Int): CredentialRecord? { return repository.getRecord(0) }

    /**
     * Returns the same entry object it was given rather than a value read back from the DAO.
     */
    suspend fun cancelEntry(entry: CredentialEntry): CredentialEntry {
        repository.cancelEntry(entry)
        return entry
    }


    /**
     * True when findKey returns any non-null value for this URL and serial number pair.
     */
    suspend fun hasKey(apiUrl: String, sn: Long): Boolean = repository.findKey(apiUrl, sn) != null

    suspend fun saveEntries(entries: com.evraren.mobile.sdk.data.database.entity.CredentialData) { repository.saveData(entries) }

}
