package com.evraren.mobile.sdk.data.time

/** The trusted time an opening reads: TrustedTimeService's server time and time-offset check. */
interface TimeService {
    /** The trusted time in milliseconds. */
    suspend fun fetchTimestamp(): Long
    /** The trusted time in seconds since 1970, the unit of the key packets' timestamps. */
    suspend fun fetchEpochSeconds(): Long
    /** Whether the lock group's stored server time offset still holds. */
    suspend fun isTimeValid(lockGroupId: String): Boolean
}
