package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the results of a LockOpener (a lock of the current software version) to the legacy
 * [IloqMobileApiResult.LockOpeningResultData], as openNfcLock does.
 */
class LockOpenerResultDataFlow(
  private val upstream: Flow<LockOpenerResult>,
  private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData?> {
  override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>) {
    // Each collect re-collects upstream, so every LockOpenerResult is converted in arrival order.
    upstream.collect(LockOpenerResultDataCollector(collector, impl))
  }
}
