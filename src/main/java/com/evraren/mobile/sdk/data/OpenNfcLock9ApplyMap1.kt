package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OpenNfcLock9ApplyMap1(
  private val upstream: Flow<LockOpenerResult>,
  private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData?> {
  override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>) {
    // Each collect re-collects upstream, so every LockOpenerResult is converted in arrival order.
    upstream.collect(OpenNfcLock9ApplyMap1Collector2<Any?>(collector, impl))
  }
}
