/*
 * Groups the result values for key updates, credential sync, lock opening and authentication,
 * nested in an outer class that holds no state of its own. Enums name a single outcome, and data
 * classes pair an outcome or lock data with the lock group id it concerns. Sealed hierarchies let
 * callers branch over every case with when. Secondary constructors turn stored Message and
 * LockGroup rows into non-null entity views, and nested exceptions carry only a message.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.database.entity.Message
import com.evraren.mobile.sdk.data.database.entity.LockGroup

class IloqMobileApiResult {
    enum class NfcDeviceType {
        NFC_LOCK,
        NFC_READER,
        K5_KEY,
        K55S_2_KEY
    }

    enum class KeyUpdateResult {
        RESULT_UPDATE_OK,
        RESULT_NFC_DEVICE_NOT_PROVIDED,
        RESULT_NETWORK_NOT_AVAILABLE,
        RESULT_CONNECTION_SUSPENDED,
        RESULT_FAILED,
        RESULT_PROGRAMMED_STATUS_MEMORY_FULL,
        RESULT_PROGRAMMED_STATUS_GENERAL_FAIL,
        RESULT_FACTORY_STATE_KEY
    }

    enum class CredentialSyncResult {
        RESULT_OK,
        RESULT_FAILED,
        RESULT_REGISTRATION_PENDING,
        RESULT_KEY_NOT_PROGRAMMED,
        RESULT_CERTIFICATE_PINNING_FAILURE,
        RESULT_SSL_HANDSHAKE_FAILED
    }

    /**
     * These data classes get equals, hashCode and copy from their constructor fields, so two
     * results for the same lock group with equal values compare equal.
     */
    data class KeyExpiryResult(val lockGroupId:String, val validDue:Long)
    data class SyncKeyResult(val lockGroupId: String, val result: CredentialSyncResult)
    data class ValidateKeyResult(val lockGroupId: String, val isKeyValid:Boolean, val result: CredentialSyncResult)


    data class LockInfo(val serialNumber:Long, val swVersion:Long, val iLoqPacketType:Long,
                        val programmedState:Int)

    /**
     * The secondary constructor asserts timestamp, message and lockGroupId with !!, so a row
     * missing any of them throws NullPointerException instead of producing an entity.
     */
    data class AdminMessageEntity(
        val dateTime: String,
        val message: String,
        val lockGroupId: String
    ) {
        // Builds the entity from a stored admin message row
        constructor(adminMessage: Message) : this(
            dateTime = adminMessage.timestamp!!,
            message = adminMessage.message!!,
            lockGroupId = adminMessage.lockGroupId!!
        )
    }

    /**
     * Only lockGroupId is asserted with !!, so a row without it throws, while activationCode alone
     * stays nullable and passes through unchanged. The secondary constructor defaults both expiry
     * flags and isGpsEnabled to false, so only the row and isAuthorized must be supplied.
     */
    data class LockGroupEntity(
        val lockGroupId: String,
        val firstName: String,
        val lastName: String,
        val lockGroupName: String,
        val lockGroupContactPerson: String,
        val lockGroupAdmin: String,
        val authorizerUrl: String,
        val activationCode: String?,
        val isAuthorized: Boolean,
        val isKeyExpirationEnabled: Boolean,
        val isKeyExpired: Boolean,
        val isGpsEnabled: Boolean = false
    ) {
        // Builds the entity from a stored lock group row, missing texts become empty
        constructor(
            lockGroup: LockGroup,
            isAuthorized: Boolean,
            isKeyExpirationEnabled: Boolean = false,
            isKeyExpired: Boolean = false,
            isGpsEnabled: Boolean = false
        ) : this(
            lockGroupId = lockGroup.lockGroupId!!,
            firstName = lockGroup.personFirstName ?: "",
            lastName = lockGroup.personLastName.orEmpty(),
            lockGroupName = lockGroup.lgName.orEmpty(),
            lockGroupContactPerson = lockGroup.lgContactPerson.orEmpty(),
            lockGroupAdmin = lockGroup.lgProgrammingAdmin.orEmpty(),
            authorizerUrl = lockGroup.authorizerUrl.orEmpty(),
            activationCode = lockGroup.activationCode,
            isAuthorized = isAuthorized,
            isKeyExpirationEnabled = isKeyExpirationEnabled,
            isKeyExpired = isKeyExpired,
            isGpsEnabled = isGpsEnabled
        )
    }

    /**
     * Each value has a LockOpenStatus subclass of matching name. The sealed hierarchy adds
     * OpenInProgress and OpenSuccessfulRequiresConfirmation, which carry extra data.
     */
    enum class LockOpeningResult {
        RESULT_OPEN_OK,
        RESULT_OPEN_FAILED,
        RESULT_READER_PIN_REQUIRED,
        RESULT_READER_OPENING_STATUS_NOT_AVAILABLE,
        RESULT_LOCK_TIME_RESTRICTIONS_EXCEEDED,
        RESULT_LOCK_ONLINE_CHECK_FAILED_INVALID_KEY_PACKET,
        RESULT_LOCK_ONLINE_CHECK_FAILED_CONNECTION_FAILURE,
        RESULT_TIME_CHANGED,
        RESULT_NO_KEYS,
        RESULT_NO_ACCESS,
        RESULT_KEY_EXPIRED,
        RESULT_CREDENTIAL_SYNC_RUNNING,
        RESULT_CONNECTION_FAILURE,
        RESULT_LOCK_GROUP_CHANGED
    }

    /**
     * lockGroupId is nullable, so a result need not name a lock group.
     */
    data class LockOpeningResultData(val lockGroupId:String?, val result:LockOpeningResult)

    enum class ConfirmationType {
        OPEN_CONFIRMATION,
        CLOSE_CONFIRMATION,
        NO_CONFIRMATION
    }

    /**
     * Despite its name, openConfirmed holds a ConfirmationType that may also be CLOSE_CONFIRMATION
     * or NO_CONFIRMATION, so read its value rather than treating it as a yes/no flag.
     */
    data class LockOpenCloseConfirmationData(val openConfirmed: ConfirmationType, val openId:String, val lockGroupId:String)

    /**
     * The base keeps lockGroupId nullable, but subclasses that take String require a non-null id,
     * while those taking String? may pass null. Subclasses are plain classes rather than data
     * classes, so two instances with the same id are not equal; match them with is in a when.
     */
    sealed class LockOpenStatus(val lockGroupId:String?) {
        class OpenSuccessful(lockGroupId: String):LockOpenStatus(lockGroupId)
        class OpenFailed(lockGroupId: String):LockOpenStatus(lockGroupId)
        /**
         * progress is an Int with no range enforced here.
         */
        class OpenInProgress(lockGroupId: String, val progress:Int):LockOpenStatus(lockGroupId)

        /**
         * This is the only status carrying an openId, the same kind of id that
         * LockOpenCloseConfirmationData holds, together with the lock serialNumber and a
         * timeStamp.
         */
        class OpenSuccessfulRequiresConfirmation(lockGroupId: String, val openId:String,
                                                 val serialNumber: Long, val timeStamp: Long):LockOpenStatus(lockGroupId)

        class OpenFailedOnlineCheckFailedInvalidKeyPacket(lockGroupId: String):LockOpenStatus(lockGroupId)
        class OpenFailedOnlineCheckFailedConnectionFailure(lockGroupId: String?):LockOpenStatus(lockGroupId)
        class OpenFailedKeyExpired(lockGroupId: String?):LockOpenStatus(lockGroupId)
        class OpenFailedNoKeys(lockGroupId: String?):LockOpenStatus(lockGroupId)
        class OpenFailedNoAccess(lockGroupId: String?):LockOpenStatus(lockGroupId)
        class OpenFailedReaderPinRequired(lockGroupId: String):LockOpenStatus(lockGroupId)
        class OpenFailedTimeRestrictionsExceeded(lockGroupId: String):LockOpenStatus(lockGroupId)
        class OpenFailedConnectionFailure(lockGroupId: String?):LockOpenStatus(lockGroupId)
        class OpenFailedLockGroupChanged(lockGroupId: String?):LockOpenStatus(lockGroupId)
        class OpenFailedReaderStatusNotAvailable(lockGroupId: String):LockOpenStatus(lockGroupId)
        class OpenFailedCredentialSyncRunning(lockGroupId: String?):LockOpenStatus(lockGroupId)
        class OpenFailedTimeChanged(lockGroupId: String?):LockOpenStatus(lockGroupId)

    }

    /**
     * The object cases are singletons and can be matched by value.
     * AuthenticationFailedInvalidOneTimeCode is a class carrying retryCount, so it must be matched
     * with is.
     */
    sealed class AuthenticationResult {
        object AuthenticationOk : AuthenticationResult()
        object AuthenticationFailed:AuthenticationResult()
        object AuthenticationFailedNoInternet:AuthenticationResult()
        class AuthenticationFailedInvalidOneTimeCode(val retryCount:Int):AuthenticationResult()
        object AuthenticationFailedOneTimeCodeExpired:AuthenticationResult()
    }
     /**
      * These exceptions accept only a message, so no underlying cause can be chained through their
      * constructors.
      */
     class NfcDeviceNotProvidedException (errorMessage: String) : Exception(errorMessage)
     class InvalidOneTimeCodeException (message: String) : Exception(message)
     class CredentialSyncOngoingException(errorMessage:String):Exception(errorMessage)
     class RegistrationLinkParsingException(message:String) : Exception(message)
     class RegistrationNotFoundException(message:String) : Exception(message)
}
