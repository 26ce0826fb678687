package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.opening.LockOpenerResult
import com.evraren.mobile.sdk.data.opening.nfc.MobileKeyNfcOfflinePacket
import com.evraren.mobile.sdk.data.opening.nfc.cancel.NfcLockCancelOperation
import kotlinx.coroutines.flow.FlowCollector

// Runs the cancel operation against the NFC lock and emits the opener result.
internal suspend fun openNfcLock9Block4(
  pair: Pair<MobileKeyNfcOfflinePacket, IloqMobileApiResult.LockInfo>,
  impl: IloqMobileApiImpl,
  openTimeInSeconds: Int,
  collector: FlowCollector<LockOpenerResult>,
): Unit {
  val mobileKeyPacket: MobileKeyNfcOfflinePacket = pair.component1()
  // Same inputs as the validate path, but cancel() runs instead; the lock info is the pair's
  // second element.
  val result: LockOpenerResult = NfcLockCancelOperation(
      mobileKeyPacket,
      credentialService = impl.credentialService,
      context = impl.context,
      durationSeconds = openTimeInSeconds,
      data = impl.pushNotificationData,
      lockInfo = pair.component2(),
      imeiCode = impl.imeiCode,
      trustedTime = impl.trustedTimeService,
  ).cancel()
  // One result per call, emitted only after cancel() has returned.
  collector.emit(value = result)
}
