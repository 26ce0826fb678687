package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] of the [LockOpenerResult] emitted by the [upstream] mapped to a
 * [IloqMobileApiResult.LockOpeningResultData] using [IloqMobileApiImpl.lockOpenerResultToLegacyApiResult].
 *
 * @param upstream The [Flow] emitting [LockOpenerResult].
 * @param impl a reference to the containing [IloqMobileApiImpl].
 */
internal class OpenNfcLockResultFlow(
    private val upstream: Flow<Any?>,
    val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData> {

    /**
     * Each upstream element maps to exactly one LockOpeningResultData, in the same order; nothing
     * is filtered or buffered.
     */
    override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData>) {
        upstream.collect {
            // The upstream is typed Any?, so this cast is the only type check; a null or any other
            // element throws and ends the collection.
            val lockOpenerResult = it as LockOpenerResult
            val data = impl.lockOpenerResultToLegacyApiResult(
                lockOpenerResult
            )
            collector.emit(data)
        }
    }

}
