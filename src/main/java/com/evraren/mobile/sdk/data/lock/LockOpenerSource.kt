package com.evraren.mobile.sdk.data.lock

import android.nfc.Tag
import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.nfc.LockInfoReader

/**
 * Reads lock information using the NFC tag.
 *
 * @param tag the NFC tag used as the reader in this operation
 */
internal class LockOpenerSource(
    private val tag: Tag
) {

    /**
     * Reads lock information using the NFC tag.
     */
    suspend fun getLockInfo(): IloqMobileApiResult.LockInfo =
        LockInfoReader(tag).readLockInfo()

}
