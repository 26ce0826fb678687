package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.nfc.LockOpenerResult
import com.evraren.mobile.sdk.data.nfc.lock.LockCommunication
import com.evraren.mobile.sdk.data.nfc.lock.LockOpener
import kotlinx.coroutines.flow.FlowCollector

// Opens the NFC lock of a current software version and emits the opener result.
internal suspend fun emitLockOpenerResult(
  pair: Pair<LockCommunication, IloqMobileApiResult.LockInfo>,
  impl: IloqMobileApiImpl,
  openTimeInSeconds: Int,
  collector: FlowCollector<LockOpenerResult>,
): Unit {
  val lockCommunication: LockCommunication = pair.component1()
  // The pair's first element is the lock communication and its second the lock info; open() runs once
  // per call.
  val result: LockOpenerResult = LockOpener(
      lockCommunication,
      credentialService = impl.credentialService,
      context = impl.context,
      openTimeInSeconds = openTimeInSeconds,
      pushNotificationData = impl.pushNotificationData,
      lockInfo = pair.component2(),
      imeiCode = impl.imeiCode,
      trustedTimeService = impl.trustedTimeService,
  ).open()
  // Exactly one result is emitted per call, and emit suspends while the downstream collector runs.
  collector.emit(value = result)
}
