package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the results of a CompatLockOpener (a lock of an older software version) to the legacy
 * [IloqMobileApiResult.LockOpeningResultData], as openNfcLock does.
 */
class CompatLockOpenerResultDataFlow(
  private val upstream: Flow<LockOpenerResult>,
  private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData?> {
  override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>) {
    // Upstream runs again for every collect call, with each result converted before reaching the
    // caller.
    upstream.collect(CompatLockOpenerResultDataCollector(collector, impl))
  }
}
