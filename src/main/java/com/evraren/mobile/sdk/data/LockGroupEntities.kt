package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.UserInfo
import com.evraren.mobile.sdk.data.database.entity.isLocationRequired

internal fun lockGroupEntities(
    lockGroups: List<LockGroup>,
    usersInfo: List<UserInfo>,
    keyPackets: List<KeyPacket>,
    keyExpiryResults: List<IloqMobileApiResult.KeyExpiryResult>
) = lockGroups.map { lockGroup ->
    // The user info for this lock group, else one without a lock group id
    val userInfo =
        usersInfo.find {
            // The lock group's own user info wins over the shared one, and both must match the
            // group's authorizer.
            it.lockgroupId == lockGroup.lockGroupId && lockGroup.authorizerUrl == it.authorizerUrl
        }
            ?: usersInfo.find {
                it.lockgroupId == "" && lockGroup.authorizerUrl == it.authorizerUrl
            }

    val validDueResult =
        keyExpiryResults.find { it.lockGroupId == lockGroup.lockGroupId }
    // Long.MIN_VALUE counts as unset. For example, validDue -5 is set and expired, and 0 is set
    // but not expired.
    val isValidDueSet =
        validDueResult != null && validDueResult.validDue != Long.MIN_VALUE
    // The !! holds because isValidDueSet is only true when validDueResult is non-null.
    val isExpired = isValidDueSet && validDueResult!!.validDue < 0L
    val isGpsEnabled =
        keyPackets.find { it.lockGroupId == lockGroup.lockGroupId }
            ?.let { it.isLocationRequired() } ?: false

    IloqMobileApiResult.LockGroupEntity(
        lockGroup = lockGroup,
        isAuthorized = userInfo != null,
        isKeyExpirationEnabled = isValidDueSet,
        isKeyExpired = isExpired,
        isGpsEnabled = isGpsEnabled,
    )
}
