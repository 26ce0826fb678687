/*
 * Internal older result of the mutual exchange. It holds lock group and manufacturer info strings
 * and a flag for the locking system id check, plus the counter, version and zone fields also found
 * in MutualDataResponse.
 */
package com.evraren.mobile.sdk.data.lock.communication.mutual

internal data class MutualDataResponseLegacy(val lockGroupId: String,
                                             val mcuManuInfo: String,
                                             val lockingSystemIdOk: Boolean,
                                             val lockCounter: String,
                                             val lockDaylightVersion: Int,
                                             val lockSwVersion: Long,
                                             val blockListVersion: Int,
                                             val deviceZoneId: Int
)
