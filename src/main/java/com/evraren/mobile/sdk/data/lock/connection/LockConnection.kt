package com.evraren.mobile.sdk.data.lock.connection

/** The frames an opening exchanges with a lock. */
interface LockConnection {
    suspend fun connect()
    suspend fun waitForPassthrough()
    suspend fun exchange(data: ByteArray): ByteArray
    suspend fun write(data: ByteArray)
    suspend fun read(): ByteArray
}
