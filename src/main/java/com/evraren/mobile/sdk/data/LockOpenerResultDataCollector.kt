/*
 * Wraps a downstream collector; every received LockOpenerResult goes through impl's legacy
 * conversion before being forwarded, one emission per input.
 */
package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import kotlinx.coroutines.flow.FlowCollector

class LockOpenerResultDataCollector(
  private val collector: FlowCollector<IloqMobileApiResult.LockOpeningResultData?>,
  private val impl: IloqMobileApiImpl,
) : FlowCollector<LockOpenerResult> {
  override suspend fun emit(value: LockOpenerResult) {
    val data: IloqMobileApiResult.LockOpeningResultData? = impl.lockOpenerResultToLegacyApiResult(value)
    // A null conversion result is still passed on, not skipped.
    collector.emit(data)
  }
}
