package com.evraren.mobile.sdk.data.database.entity

import com.evraren.mobile.sdk.data.location.LocationInfo

/**
 * Data class representing an acknowledgment to be sent to the server.
 *
 * @property timestamp The timestamp of the ACK
 * @property packetType The type of ACK
 * @property triedToSend The number of times the application has tried to send this ACK
 * @property packetData The packet data to be sent
 * @property lockGroupId The identifier of the lock group for which this ACK is intended
 * @property locationInfo The location data associated with this ACK
 * @property id The row id of the ACK
 */
data class AckToServer(
    val timestamp: String?,
    val packetType: String?,
    val triedToSend: Int?,
    val packetData: String?,
    val lockGroupId: String?,
    val locationInfo: LocationInfo?,
) {
    /**
     * Declared in the body, so equality and copy ignore it. It stays null until assigned.
     */
    var id: Int? = null

    companion object {
        /**
         * Factory method to create an AckToServer instance.
         *
         * @param packetType The type of ACK
         * @param packetData The packet data to send to the server, stored in lower case
         * @param lockGroupId The identifier of the lock group for which this ACK is intended
         * @param locationInfo The location data associated with this ACK
         * @param timestamp The timestamp, stored divided by 1000
         * @return A new AckToServer instance with triedToSend set to 0
         */
        fun create(
            packetType: String,
            packetData: String,
            lockGroupId: String,
            locationInfo: LocationInfo?,
            timestamp: Long
        ) = AckToServer(
            timestamp = (timestamp / 1000).toString(),
            packetType = packetType,
            triedToSend = 0,
            packetData = packetData.lowercase(),
            lockGroupId = lockGroupId,
            locationInfo = locationInfo
        )
    }
}
