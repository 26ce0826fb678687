package com.evraren.mobile.sdk.data.lock

/**
 * Lock events are used to provide the application with feedback on opening operation.
 * Using the lock events it is possible to handle latest scan failures and successful opens.
 */
sealed interface LockEvent
{
    /**
     * Lock group identifier of the Lock or Reader.
     */
    val lockGroupId: String?

    /**
     * Lock has been successfully opened at the request time.
     */
    data class OpenOk(override val lockGroupId: String) : LockEvent

    /**
     * Opening failed at the request time.
     */
    data class OpenFailed(override val lockGroupId: String) : LockEvent

    /**
     * Opening failed at the request time. Lock time restrictions are preventing the key from opening at the request time.
     */
    data class LockTimeRestrictionsExceeded(override val lockGroupId: String) : LockEvent

    /**
     * Online check has failed. iCMS was successfully contacted but gave an invalid key packet as a response.
     */
    data class LockOnlineCheckFailedInvalidKeyPacket(override val lockGroupId: String) : LockEvent

    /**
     * Online check has failed due to connection failure. iCMS was not contacted.
     */
    data class LockOnlineCheckFailedConnectionFailure(override val lockGroupId: String) : LockEvent

    /**
     * This reader does not have keys that would give it access to any lock group.
     */
    data class NoKeys(override val lockGroupId: String?) : LockEvent

    /**
     * User has no active keys that are allowed to open this lockGroupId.
     */
    data class NoAccess(override val lockGroupId: String?) : LockEvent

    /**
     * Key that was previously found has expired.
     */
    data class KeyExpired(override val lockGroupId: String?) : LockEvent

    /**
     * Connection has failed.
     */
    data class ConnectionFailure(override val lockGroupId: String?) : LockEvent

    /**
     * The lock group has changed. Some keys may need to be refreshed to open the newly acquired lock.
     */
    data class LockGroupChanged(override val lockGroupId: String?) : LockEvent

    /**
     * Mobile device time is out of synch with Lock time.
     */
    data class TimeChanged(override val lockGroupId: String?) : LockEvent

    /**
     * Event for the online open apis open request. Client should decide now if it really wants proceed to opening.
     */
    data class OpenOkRequiresConfirmation(override val lockGroupId: String, val openId: String, val serialNumber: Long, val timeStamp: Long) : LockEvent

    /**
     * The reader could not get information about lock opening status.
     */
    data class ReaderOpeningStatusNotAvailable(override val lockGroupId: String) : LockEvent

    /**
     * Opening needs a reader pin code. Give a valid reader pin code to the opening attempt.
     */
    data class ReaderPinRequired(override val lockGroupId: String) : LockEvent
}
