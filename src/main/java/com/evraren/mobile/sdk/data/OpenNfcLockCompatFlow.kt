package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication
import com.evraren.mobile.sdk.data.nfc.lock.compat.CompatLockOpener

import kotlinx.coroutines.flow.flow

/**
 * Builds the same opener as openNfcLockExecuteFlow but with CompatLockOpener instead of LockOpener,
 * emitting what open returns.
 */
internal fun openNfcLockCompatFlow(
    pair: Pair<LockCommunication, IloqMobileApiResult.LockInfo>,
    impl: IloqMobileApiImpl,
    openTimeInSeconds: Int
) = flow {
    emit(
        CompatLockOpener(
            pair.first,
            impl.credentialService,
            impl.context,
            openTimeInSeconds,
            impl.pushNotificationData,
            pair.second,
            impl.imeiCode,
            trustedTimeService = impl.trustedTimeService
        )
            .open()
    )
}
