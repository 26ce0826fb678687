package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.OpenerResultList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [Flow] mapping each [OpenerResultList] emitted by the [upstream] to a
 * [IloqMobileApiResult.LockOpeningResultData].
 */
internal class OpenNfcLockMappedFlow2(
    private val upstream: Flow<Any?>,
    private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData> {
    override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData>) {
        upstream.collect {
            // A null or non-OpenerResultList element fails this cast and throws out of collect.
            val opennerResultList = it as OpenerResultList
            val data = impl.lockOpenerResultToLegacyApiResult(
                opennerResultList
            )
            // emit suspends until the downstream has handled the value, so results are mapped one
            // at a time.
            collector.emit(data)
        }
    }
}
