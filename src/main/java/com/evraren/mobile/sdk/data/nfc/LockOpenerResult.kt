package com.evraren.mobile.sdk.data.nfc

/**
 * Lock events are used to provide the application with feedback on opening operation.
 * Using the lock events it is possible to handle latest scan failures and successful opens.
 */
sealed interface LockOpenerResult
{
    /**
     * Lock group identifier of the Lock or Reader.
     */
    fun getLockGroupId(): String?

    /**
     * Lock has been successfully opened at the request time.
     */
    data class OpenSuccessful(private val lockGroupId: String) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Opening failed at the request time.
     */
    data class OpenFailed(private val lockGroupId: String) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Opening failed at the request time. Lock time restrictions are preventing the key from opening at the request time.
     */
    data class TimeRestrictionsExceeded(private val lockGroupId: String) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Online check has failed. iCMS was successfully contacted but gave an invalid key packet as a response.
     */
    data class OnlineCheckFailedInvalidKeyPacket(private val lockGroupId: String) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Online check has failed due to connection failure. iCMS was not contacted.
     */
    data class OnlineCheckFailedConnectionFailure(private val lockGroupId: String) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * This reader does not have keys that would give it access to any lock group.
     */
    data class NoKeys(private val lockGroupId: String?) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * User has no active keys that are allowed to open this lockGroupId.
     */
    data class NoAccess(private val lockGroupId: String?) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Key that was previously found has expired.
     */
    data class KeyExpired(private val lockGroupId: String?) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Connection has failed.
     */
    data class ConnectionFailure(private val lockGroupId: String?) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * The lock group has changed. Some keys may need to be refreshed to open the newly acquired lock.
     */
    data class LockGroupChanged(private val lockGroupId: String?) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Mobile device time is out of synch with Lock time.
     */
    data class TimeChanged(private val lockGroupId: String?) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Event for the online open apis open request. Client should decide now if it really wants proceed to opening.
     */
    data class OpenSuccessfulRequiresConfirmation(private val lockGroupId: String, private val openId: String, private val serialNumber: Long, private val timeStamp: Long) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
        fun getLockId() = serialNumber
        fun getOperationId() = openId
        fun getTimestamp() = timeStamp
    }

    /**
     * The reader could not get information about lock opening status.
     */
    data class ReaderStatusNotAvailable(private val lockGroupId: String) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }

    /**
     * Opening needs a reader pin code. Give a valid reader pin code to the opening attempt.
     */
    data class ReaderPinRequired(private val lockGroupId: String) : LockOpenerResult {
        override fun getLockGroupId() = lockGroupId
    }
}
