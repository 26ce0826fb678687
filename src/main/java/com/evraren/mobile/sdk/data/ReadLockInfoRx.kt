/*
 * Suspending callable that returns the lock info reader's result unchanged, typed as
 * IloqMobileApiResult.LockInfo.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockInfoReader
import kotlinx.coroutines.CoroutineScope

internal class ReadLockInfoRx(private val lockInfoReader: LockInfoReader) {
    suspend operator fun invoke(scope: CoroutineScope): IloqMobileApiResult.LockInfo {
        return lockInfoReader.readLockInfo()
    }
}
