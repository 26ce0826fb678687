package com.evraren.mobile.sdk.data.c.d

import kotlinx.coroutines.flow.Flow

/**
 * This stores wrapped key bytes. Because readKey may return null, callers must handle an absent
 * key.
 */
internal interface LockKeyStore {
    /**
     * Save the data
     */
    suspend fun save(wrapped: ByteArray)

    /**
     * Read the key
     */
    suspend fun readKey(): ByteArray?

    /**
     * Clear
     */
    suspend fun clear()

    /**
     * Reset
     */
    suspend fun reset()

    /**
     * Transform
     */
    suspend fun transform(wrapped: ByteArray): ByteArray

    /**
     * Status flow
     */
    fun statusFlow(): Flow<Int>
}
