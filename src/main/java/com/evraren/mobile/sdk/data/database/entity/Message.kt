/*
 * Holds one admin message row of the messages table, built either from its three fields or from an
 * API admin message.
 */
package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.IloqMobileApiResult

class Message(
    val timestamp:String?,
    val message:String?,
    val lockGroupId:String?,
) {
    /**
     * Not part of equality, hashing or the string form.
     */
    var id: Int? = null

    /**
     * The API entity's dateTime is stored as timestamp; message and lockGroupId keep their names.
     */
    constructor(msg: IloqMobileApiResult.AdminMessageEntity) : this(
        timestamp = msg.dateTime,
        message = msg.message,
        lockGroupId = msg.lockGroupId
    )

    /**
     * Two messages with the same time, text and lock group are equal, so a HashSet keeps only one
     * of them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message) return false

        if (timestamp != other.timestamp) return false
        if (message != other.message) return false
        if (lockGroupId != other.lockGroupId) return false

        return true
    }

    /**
     * A null field adds 0, so a message whose three fields are all null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = timestamp?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (lockGroupId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Message(timestamp=$timestamp, message=$message, lockGroupId=$lockGroupId)"
    }

}
