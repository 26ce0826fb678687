package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication
import com.evraren.mobile.sdk.data.nfc.lock.LockOpener

import kotlinx.coroutines.flow.flow

/**
 * first is the lock communication, second the lock info; a new opener is built and opened on every
 * collection, emitting its single result.
 */
internal fun openNfcLockExecuteFlow(
    pair: Pair<LockCommunication, IloqMobileApiResult.LockInfo>, impl: IloqMobileApiImpl, openTimeInSeconds: Int
) = flow {
    emit(
        LockOpener(
            pair.first,
            impl.credentialService,
            impl.context,
            openTimeInSeconds,
            impl.pushNotificationData,
            pair.second,
            impl.imeiCode,
            trustedTimeService = impl.trustedTimeService
        ).open()
    )
}
