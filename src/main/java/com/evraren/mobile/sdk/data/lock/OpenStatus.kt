package com.evraren.mobile.sdk.data.lock

/**
 * The open status the lock reports in its answer, or the online check's failure.
 */
enum class OpenStatus {
    OpenOk,
    OpenFailed,
    OpenFailedTimeRestrictionsExceeded,
    OnlineCheckFailedInvalidKeyPacket,
    OnlineCheckFailedConnectionFailure
}
