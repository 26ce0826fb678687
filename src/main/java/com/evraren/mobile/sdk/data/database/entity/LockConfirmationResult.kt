/*
 * Records one lock confirmation and how many send attempts it has had, starting from zero.
 */
package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.IloqMobileApiResult

data class LockConfirmationResult(
    val lockGroupId: String,
    val openEventId: String,
    val timeStamp: Long,
    val confirmationType: IloqMobileApiResult.ConfirmationType,
    var sendAttemptCount: Int = 0
) {
    /**
     * Declared in the body, so equality and copy leave id out.
     */
    var id: Int? = null
}
