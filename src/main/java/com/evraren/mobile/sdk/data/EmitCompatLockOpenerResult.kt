package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication
import com.evraren.mobile.sdk.data.nfc.lock.compat.CompatLockOpener
import kotlinx.coroutines.flow.FlowCollector

// Opens the NFC lock of an older software version and emits the opener result.
internal suspend fun emitCompatLockOpenerResult(
  pair: Pair<LockCommunication, IloqMobileApiResult.LockInfo>,
  impl: IloqMobileApiImpl,
  openTimeInSeconds: Int,
  collector: FlowCollector<LockOpenerResult>,
): Unit {
  val lockCommunication: LockCommunication = pair.component1()
  // Same inputs as the current-version path, but CompatLockOpener runs instead; the lock info is the pair's
  // second element.
  val result: LockOpenerResult = CompatLockOpener(
      lockCommunication,
      credentialService = impl.credentialService,
      context = impl.context,
      openTimeInSeconds = openTimeInSeconds,
      pushNotificationData = impl.pushNotificationData,
      lockInfo = pair.component2(),
      imeiCode = impl.imeiCode,
      trustedTimeService = impl.trustedTimeService,
  ).open()
  // One result per call, emitted only after open() has returned.
  collector.emit(value = result)
}
