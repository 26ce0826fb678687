package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.location.LocationInfo

/**
 * Data class representing an acknowledgment to be sent to the server.
 *
 * @property timeStamp The timestamp of the ACK
 * @property type The type of ACK
 * @property triedToSend The number of times the application has tried to send this ACK
 * @property packetData The packet data to be sent
 * @property lockGroupId The identifier of the lock group for which this ACK is intended
 * @property location The location data associated with this ACK
 * @property ackState The current state of the ACK
 */
data class AckToServer(
    val timeStamp: String?,
    val type: String?,
    val triedToSend: Int?,
    val packetData: String?,
    val lockGroupId: String?,
    val location: LocationInfo?,
) {
    /**
     * Declared in the body, so equality and copy ignore it. It stays null until assigned.
     */
    var ackState: Int? = null

    companion object {
        /**
         * Factory method to create an AckToServer instance.
         *
         * @param type The type of ACK
         * @param packetData The packet data to send to the server, stored in lower case
         * @param lockGroupId The identifier of the lock group for which this ACK is intended
         * @param location The location data associated with this ACK
         * @param timeStamp The timestamp, stored divided by 1000
         * @return A new AckToServer instance with triedToSend set to 0
         */
        fun create(
            type: String,
            packetData: String,
            lockGroupId: String,
            location: LocationInfo?,
            timeStamp: Long
        ) = AckToServer(
            timeStamp = (timeStamp / 1000).toString(),
            type = type,
            triedToSend = 0,
            packetData = packetData.lowercase(),
            lockGroupId = lockGroupId,
            location = location
        )
    }
}
