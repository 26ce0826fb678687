package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OpenNfcReaderMap1(
  private val upstream: Flow<LockOpenerResult>,
  private val impl: IloqMobileApiImpl,
) : Flow<IloqMobileApiResult.LockOpeningResultData?> {
  override suspend fun collect(collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>) {
    // Nothing is cached: each collect starts upstream afresh and converts results one by one, in
    // order.
    upstream.collect(OpenNfcReaderMap1Collector2<Any?>(collector, impl))
  }
}
