package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] mapping each [LockOpenerResult] emitted by the [upstream] to a
 * [IloqMobileApiResult.LockOpeningResultData].
 */
internal class OpenNfcLockCompatResultFlow(
    private val upstream: Flow<Any?>,
    private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData> {
    override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData>) {
        upstream.collect {
            // A null or non-LockOpenerResult element fails this cast and throws out of collect.
            val lockOpenerResult = it as LockOpenerResult
            val data = impl.lockOpenerResultToLegacyApiResult(
                lockOpenerResult
            )
            // emit suspends until the downstream has handled the value, so results are mapped one
            // at a time.
            collector.emit(data)
        }
    }
}
