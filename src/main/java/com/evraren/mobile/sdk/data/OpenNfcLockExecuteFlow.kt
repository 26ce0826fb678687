package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.lock.opening.LockCredential
import com.evraren.mobile.sdk.data.lock.opening.LockOpeningRequest

import kotlinx.coroutines.flow.flow

/**
 * first is the credential, second the lock info; a new request is built and executed on every
 * collection, emitting its single result.
 */
internal fun openNfcLockExecuteFlow(
    pair: Pair<LockCredential, IloqMobileApiResult.LockInfo>, impl: IloqMobileApiImpl, openTimeInSeconds: Int
) = flow {
    emit(
        LockOpeningRequest(
            pair.first,
            impl.credentialService,
            impl.context,
            openTimeInSeconds,
            impl.pushNotificationData,
            pair.second,
            impl.imeiCode,
            trustedTimeService = impl.trustedTimeService
        ).execute()
    )
}
