/*
 * Holds the mutable state of one opening. In this document ReaderOpener sets lockGroups and
 * imeiCode, and PacketBuilder reads lockGroups, lockToken and openTimeInSeconds when it builds
 * frames.
 */
package com.evraren.mobile.sdk.data.lock.connection.opening.model

import com.evraren.mobile.sdk.data.IloqMobileApiResult
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.lock.OpenStatus
import com.evraren.mobile.sdk.data.lock.connection.model.LockKeyInfo
import com.evraren.mobile.sdk.data.lock.connection.opening.MutualData

/** What one opening has learnt so far; OpenLockOperation fills it step by step. */
class OpenSession {
    var lockInfo: IloqMobileApiResult.LockInfo? = null
    /**
     * Only the first entry is offered in the mutual data; an empty list makes createMutualData
     * return null.
     */
    var lockGroups: List<LockGroup> = emptyList()
    var imeiCode: String? = null
    /**
     * Only the low 8 bits reach the key packet, because buildKeyPacket converts it with toByte().
     */
    var openTimeInSeconds: Int = 0
    /**
     * Null is sent as no token bytes after the 16-byte lock group id.
     */
    var lockToken: String? = null
    var mutualData: MutualData? = null
    var keyInfo: LockKeyInfo? = null
    var key: KeyPacket? = null
    var lockGroupId: String? = null
    var openStatus: OpenStatus = OpenStatus.OpenFailed
    var responseHex: String? = null
}
