package com.evraren.mobile.sdk.data.lock

/**
 * Base of an operation run against a lock. Its exceptions end the operation early; the operation
 * turns each into its own LockResult.
 */
abstract class LockOperation {
    class TimeChangedException(message: String) : Exception(message)
    class NoLockGroupsException(message: String) : Exception(message)
    class KeyNotFoundException(message: String) : Exception(message)
    class KeyExpiredException(message: String) : Exception(message)
    class LockGroupChangedException(message: String) : Exception(message)
}
