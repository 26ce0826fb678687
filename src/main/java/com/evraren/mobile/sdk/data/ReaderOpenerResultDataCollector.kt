/*
 * Bridges opener results to legacy data: each emitted LockOpenerResult is converted by impl and
 * forwarded immediately to the wrapped collector.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.FlowCollector

class ReaderOpenerResultDataCollector(
  private val collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>,
  private val impl: IloqMobileApiImpl,
) : FlowCollector<LockOpenerResult> {
  override suspend fun emit(value: LockOpenerResult) {
    val data: IloqMobileApiResult.LockOpeningResultData? = impl.lockOpenerResultToLegacyApiResult(value)
    // Null data is forwarded as is; downstream must accept null.
    collector.emit(data)
  }
}
