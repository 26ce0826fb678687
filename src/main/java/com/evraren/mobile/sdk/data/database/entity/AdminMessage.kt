package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.IloqMobileApiResult

class AdminMessage(
    val timeStamp:String?,
    val message:String?,
    val lockGroupId:String?,
) {
    /**
     * Not part of equality, hashing or the string form.
     */
    var extraInt: Int? = null

    /**
     * The API entity's dateTime is stored as timeStamp; message and lockGroupId keep their names.
     */
    constructor(msg: IloqMobileApiResult.AdminMessageEntity) : this(
        timeStamp = msg.dateTime,
        message = msg.message,
        lockGroupId = msg.lockGroupId
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdminMessage) return false

        if (timeStamp != other.timeStamp) return false
        if (message != other.message) return false
        if (lockGroupId != other.lockGroupId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timeStamp?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (lockGroupId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdminMessage(timeStamp=$timeStamp, message=$message, lockGroupId=$lockGroupId)"
    }

}
