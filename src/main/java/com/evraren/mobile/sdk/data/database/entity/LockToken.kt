/*
 * Keeps a lock token's value and the minimum lock firmware version it needs.
 */
package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.network.response.credential.LockTokenResponse

data class LockToken(
    val tokenValue: String,
    val minLockFirmwareVersion: Int
) {
    /**
     * Copies value and minLockFirmwareVersion straight from a LockTokenResponse, with no checks or
     * changes.
     */
    constructor(response: LockTokenResponse): this(
        tokenValue = response.value,
        minLockFirmwareVersion = response.minLockFirmwareVersion
    )
}
