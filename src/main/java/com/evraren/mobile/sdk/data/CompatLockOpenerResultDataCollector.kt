/*
 * Adapts a FlowCollector: each LockOpenerResult is converted through impl into nullable legacy
 * data and emitted downstream in arrival order.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.FlowCollector

class CompatLockOpenerResultDataCollector(
  private val collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>,
  private val impl: IloqMobileApiImpl,
) : FlowCollector<LockOpenerResult> {
  override suspend fun emit(value: LockOpenerResult) {
    val data: IloqMobileApiResult.LockOpeningResultData? = impl.lockOpenerResultToLegacyApiResult(value)
    // A null conversion result is still emitted, not dropped.
    collector.emit(data)
  }
}
