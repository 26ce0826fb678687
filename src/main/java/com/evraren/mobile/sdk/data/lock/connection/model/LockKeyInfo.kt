package com.evraren.mobile.sdk.data.lock.connection.model

/**
 * The lock's answer to the mutual data: its lock group, whether that group is one of the phone's,
 * and the block-list state (zone id and version) the programming packets are selected by.
 */
data class LockKeyInfo(
    val lockGroupMatches: Boolean,
    val lockGroupId: String,
    val zoneId: Int,
    val blockListVersion: Int
)
