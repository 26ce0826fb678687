/*
 * Carries the result of a mutual exchange: the nonce, the CMAC, the hex request and response
 * messages, and the lock's identity, counter, version and zone fields. Generated data class
 * equality fits because no field is an array.
 */
package com.evraren.mobile.sdk.data.lock.communication.mutual

data class MutualDataResponse(val lockNonce: String,
                              val cMac: String,
                              val mutualRequestHex: String,
                              val mutualResponseMessageHex: String,
                              val deviceType: Byte,
                              val serialNumber: Long,
                              val lockCounter: String,
                              val lockDaylightVersion: Int,
                              val lockSwVersion: Long,
                              val blockListVersion: Int,
                              val deviceZoneId: Int)
