package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.opening.LockOpenerResult
import com.evraren.mobile.sdk.data.opening.nfc.MobileKeyNfcOfflinePacket
import com.evraren.mobile.sdk.data.opening.nfc.NfcLockOpener
import kotlinx.coroutines.flow.FlowCollector

// Validates the key against the NFC lock and emits the opener result.
internal suspend fun openNfcLock9Block2(
  pair: Pair<MobileKeyNfcOfflinePacket, IloqMobileApiResult.LockInfo>,
  impl: IloqMobileApiImpl,
  openTimeInSeconds: Int,
  collector: FlowCollector<LockOpenerResult>,
): Unit {
  val mobileKeyPacket: MobileKeyNfcOfflinePacket = pair.component1()
  // The pair's first element is the key packet and its second the lock info; validate() runs once
  // per call.
  val result: LockOpenerResult = NfcLockOpener(
      mobileKeyPacket,
      credentialService = impl.credentialService,
      context = impl.context,
      durationSeconds = openTimeInSeconds,
      data = impl.pushNotificationData,
      lockInfo = pair.component2(),
      imeiCode = impl.imeiCode,
      trustedTime = impl.trustedTimeService,
  ).validate()
  // Exactly one result is emitted per call, and emit suspends while the downstream collector runs.
  collector.emit(value = result)
}
