/*
 * Groups the full block list and its increment with the version and zone numbers read from their
 * bytes.
 */
package com.evraren.mobile.sdk.data.lock.blocklist

internal data class BlockListProgrammingData(
    val fullBlockList: String,
    val fullBlockListVersion: Int,
    val blockListIncrement: String,
    val blockListIncrementVersionFrom: Int,
    val blockListIncrementVersionTo: Int,
    val blockListZoneId: Int
)
