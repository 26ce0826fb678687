/*
 * Maps each packet type to the byte that buildPacket writes at header offset two.
 */
package com.evraren.mobile.sdk.data.nfc

enum class PacketType(val code: Byte) {
    MutualData(0x81u.toByte()),
    KeyPacket(0x86u.toByte()),
    ProgrammingPacket(0x82u.toByte()),
    OnlineCheckPacket(0x87u.toByte()),
    SingleLog(0x85u.toByte())
}
