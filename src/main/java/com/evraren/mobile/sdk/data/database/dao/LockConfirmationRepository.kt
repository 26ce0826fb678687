package com.evraren.mobile.sdk.data.database.dao

import com.evraren.mobile.sdk.data.database.entity.KeyEntity
import com.evraren.mobile.sdk.data.database.entity.LockEntity
import com.evraren.mobile.sdk.data.database.entity.OpenerEntity
import kotlinx.coroutines.flow.Flow

interface LockConfirmationRepository {

    /**
     * Mutates key: its id is replaced by the stored row's id when a key with the same lockGroupId
     * and openEventId exists; otherwise the id is left as passed in.
     */
    suspend fun cancelKey(key: KeyEntity, openEventId: String) {
        // Look up an already stored key
        val result = validateKey(
            lockGroupId = key.lockGroupId,
            openEventId = openEventId
        )

        result?.let { confirmedKey ->

            // Copy confirmedKey Id to key
            key.id = confirmedKey.id
        }

        // The id must be copied before this write so that the markKey fallback carries the stored
        // row's id.
        if (keyStatus(key) == -1L) {

            // Insert returned -1, update the existing row instead
            markKey(key)
        }
    }

    suspend fun cancelLock(lock: LockEntity)
    suspend fun currentLock(): LockEntity?

    fun observeKeys(): Flow<List<KeyEntity>>

    suspend fun findOpener(lockGroupId: String): OpenerEntity?

    suspend fun keyStatus(key: KeyEntity): Long
    suspend fun keyStatus(lockGroupId: String)

    suspend fun markKey(key: KeyEntity)
    suspend fun markOpener(opener: OpenerEntity)

    /**
     * Lookup is by lockGroupId only, so an opener is matched to a stored row by lock group alone;
     * opener.id is overwritten on a match.
     */
    suspend fun saveOpener(opener: OpenerEntity) {

        // Look up an already stored opener
        val result = findOpener(opener.lockGroupId)

        result?.let { confirmedOpener ->

            // Copy confirmedOpener Id to opener
            opener.id = confirmedOpener.id
        }

        if (toApiOpenStatus(opener) == -1L) {

            // Insert returned -1, update the existing row instead
            markOpener(opener)
        }
    }

    suspend fun toApiOpenStatus(opener: OpenerEntity): Long
    suspend fun toApiOpenStatus(lockGroupId: String)

    suspend fun validateKey(lockGroupId: String, openEventId: String): KeyEntity?
}
