package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the result of a ReaderOpener to the legacy [IloqMobileApiResult.LockOpeningResultData], as
 * openNfcReader does.
 */
class ReaderOpenerResultDataFlow(
  private val upstream: Flow<LockOpenerResult>,
  private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData?> {
  override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>) {
    // Nothing is cached: each collect starts upstream afresh and converts results one by one, in
    // order.
    upstream.collect(ReaderOpenerResultDataCollector(collector, impl))
  }
}
