/*
 * Holds the mutable state of one lock-opening session: lock info, the mutual data exchange, lock
 * groups, key packet, timing, log and outcome, settable only within this module.
 */
package com.evraren.mobile.sdk.data.lock.session.opening.model

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.lock.OpenStatus
import com.evraren.mobile.sdk.data.lock.communication.mutual.MutualDataRequest
import com.evraren.mobile.sdk.data.lock.communication.mutual.MutualDataResponse

/**
 * Every property has a default, so SessionData() starts empty and is filled in step by step;
 * lockAnswer starts as OpenFailed, so an outcome never assigned reads as a failed open.
 */
data class SessionData(
    internal var lockInfo: IloqMobileApiResult.LockInfo? = null,
    internal var mutualDataRequest: MutualDataRequest? = null,
    internal var mutualDataResponse: MutualDataResponse? = null,
    internal var lockGroupList: List<LockGroup>? = null,
    internal var lockGroupId: String? = null,
    internal var keyPacket: KeyPacket? = null,
    internal var imeiCode: String? = null,
    internal var openTime: Int? = null,
    internal var singleLogPacket: String? = null,
    internal var lockAnswer: OpenStatus = OpenStatus.OpenFailed,
    internal var symmetricEncryptionSeed: String = ""
)
