package com.evraren.mobile.sdk.util

/**
 * Tells locks of the current protocol from older ones by the software version read from the
 * lock's info page: from version 2000 on, as LockInfoReader marks them with packet type 1.
 */
object LockVersionChecker {
    private const val CURRENT_VERSION = 2000L

    fun isCurrentVersion(swVersion: Long): Boolean = swVersion >= CURRENT_VERSION
}
