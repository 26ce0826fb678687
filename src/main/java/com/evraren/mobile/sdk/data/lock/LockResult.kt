package com.evraren.mobile.sdk.data.lock

/** How an opening ended, with the lock group it ran for (null when it ended before a key was found). */
sealed class LockResult(val lockGroupId: String?) {
    /** The lock opened and its opening awaits confirmation; [responseHex] is the lock's log of it. */
    class Success(lockGroupId: String, val responseHex: String, val serialNumber: Long, val timestamp: Long) : LockResult(lockGroupId)
    class OpenFailed(lockGroupId: String) : LockResult(lockGroupId)
    class TimeRestrictionsExceeded(lockGroupId: String) : LockResult(lockGroupId)
    class InvalidKeyPacket(lockGroupId: String) : LockResult(lockGroupId)
    class ConnectionFailure(lockGroupId: String) : LockResult(lockGroupId)
    /** The lock opened; it is not one whose openings are confirmed. */
    class NotRegistered(lockGroupId: String) : LockResult(lockGroupId)
    class TimeChanged(lockGroupId: String?) : LockResult(lockGroupId)
    class NoLockGroups(lockGroupId: String?) : LockResult(lockGroupId)
    class KeyNotFound(lockGroupId: String?) : LockResult(lockGroupId)
    class KeyExpired(lockGroupId: String?) : LockResult(lockGroupId)
    class LockGroupChanged(lockGroupId: String?) : LockResult(lockGroupId)
    class Error(lockGroupId: String?) : LockResult(lockGroupId)
}
