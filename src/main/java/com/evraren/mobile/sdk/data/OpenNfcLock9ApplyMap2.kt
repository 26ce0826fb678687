package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OpenNfcLock9ApplyMap2(
  private val upstream: Flow<LockOpenerResult>,
  private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData?> {
  override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>) {
    // Upstream runs again for every collect call, with each result converted before reaching the
    // caller.
    upstream.collect(OpenNfcLock9ApplyMap2Collector2<Any?>(collector, impl))
  }
}
