package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.lock.opening.LockCredential
import com.evraren.mobile.sdk.data.lock.opening.cancelable.CancelableLockOpeningRequest

import kotlinx.coroutines.flow.flow

/**
 * Builds the same request as openNfcLockExecuteFlow but calls cancel() instead of execute(),
 * emitting what cancel returns.
 */
internal fun openNfcLockCancelFlow(
    pair: Pair<LockCredential, IloqMobileApiResult.LockInfo>,
    impl: IloqMobileApiImpl,
    openTimeInSeconds: Int
) = flow {
    emit(
        CancelableLockOpeningRequest(
            pair.first,
            impl.credentialService,
            impl.context,
            openTimeInSeconds,
            impl.pushNotificationData,
            pair.second,
            impl.imeiCode,
            trustedTimeService = impl.trustedTimeService
        )
            .cancel()
    )
}
