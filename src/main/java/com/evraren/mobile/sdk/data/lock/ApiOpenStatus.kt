package com.evraren.mobile.sdk.data.lock

/**
 * Each value matches by name an open-related LockEvent type.
 */
enum class ApiOpenStatus {
    OpenOk,
    OpenFailed,
    OpenFailedTimeRestrictionsExceeded,
    OnlineCheckFailedInvalidKeyPacket,
    OnlineCheckFailedConnectionFailure
}
