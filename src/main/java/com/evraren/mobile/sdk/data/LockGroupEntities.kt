package com.evraren.mobile.sdk.data

import com.evraren.mobile.sdk.data.database.entity.KeyValidationResult
import com.evraren.mobile.sdk.data.database.entity.LockGroup
import com.evraren.mobile.sdk.data.database.entity.LockGroupConfiguration
import com.evraren.mobile.sdk.data.database.entity.isArchived

internal fun lockGroupEntities(
    lockGroups: List<LockGroup>,
    lockGroupConfigurations: List<LockGroupConfiguration>,
    keyValidationResults: List<KeyValidationResult>,
    keyExpiryResults: List<IloqMobileApiResult.KeyExpiryResult>
) = lockGroups.map { lockGroup ->
    // A configuration for this lock group, else one without a lock group id
    val lockGroupConfiguration =
        lockGroupConfigurations.find {
            // The lock group's own configuration wins over the shared one, and both must match the
            // group's type.
            it.lockGroupId == lockGroup.id && lockGroup.type == it.type
        }
            ?: lockGroupConfigurations.find {
                it.lockGroupId == "" && lockGroup.type == it.type
            }

    val validDueResult =
        keyExpiryResults.find { it.lockGroupId == lockGroup.id }
    // Long.MIN_VALUE counts as unset. For example, validDue -5 is set and expired, and 0 is set
    // but not expired.
    val isValidDueSet =
        validDueResult != null && validDueResult.validDue != Long.MIN_VALUE
    // The !! holds because isValidDueSet is only true when validDueResult is non-null.
    val isExpired = isValidDueSet && validDueResult!!.validDue < 0L
    val keyValidationResult =
        keyValidationResults.find { it.lockGroupId == lockGroup.id }
            ?.let { isArchived(it) } ?: false

    IloqMobileApiResult.LockGroupEntity(
        lockGroupEntity = lockGroup,
        hasConfiguration = lockGroupConfiguration != null,
        isValidDueSet = isValidDueSet,
        isExpired = isExpired,
        isArchived = keyValidationResult,
    )
}
