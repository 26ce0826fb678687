/*
 * Exception that carries only a message; AckCoroutineWorker.doWork lists it in its Throws
 * annotation.
 */
package com.evraren.mobile.sdk.data.credentials.credential.exception

class LogSyncException(message: String) : Exception(message)
