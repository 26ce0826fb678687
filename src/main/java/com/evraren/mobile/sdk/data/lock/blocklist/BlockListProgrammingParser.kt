/*
 * Turns lock-group programming packets into an ordered list of block-list payloads, choosing them
 * by the lock's zone and current SVN. parse keeps the payloads and the 16-bit fields read at fixed
 * byte offsets, then applies the rules for lockingSystemType to drop the full list, the increment,
 * or both. findTypeTwoValue reads the type "2" payload on its own.
 */
@file:JvmName("BlockListProgrammingParser")

package com.evraren.mobile.sdk.data.lock.blocklist

import com.evraren.mobile.sdk.data.database.entity.LockGroupProgrammingPacket
import com.evraren.mobile.sdk.util.hexToBytes

/**
 * Picks the block lists to program from the given tasks: the full list first, then the increment.
 */
@JvmOverloads
internal fun parse(taskList: List<LockGroupProgrammingPacket>, currentLockZoneIdentifier: Int, currentSVN: Int, lockingSystemType: Int = -1) : List<String> {
    var fullBlockList: String = ""
    var blockListIncrement: String = ""

    var fullBlockListVersion = 0

    var blockListIncrementVersionFrom = 0
    var blockListIncrementVersionTo = 0

    var blockListZoneId = 0

    // When several packets share a type, the last one wins.
    taskList.forEach { task ->
        when(task.packetType) {
            "0" -> {
                fullBlockList = task.packetData ?: ""
                fullBlockList.hexToBytes().also {
                    // Bytes 25 and 26 form a big-endian unsigned version: 0x01 and 0x02 give 258.
                    fullBlockListVersion = ((it[25].toInt() and 0xFF).shl(8) or (it[26].toInt() and 0xFF))
                }

            }
            "1", "5" -> {
                blockListIncrement = task.packetData ?: ""
                blockListIncrement.hexToBytes().also {
                    blockListIncrementVersionTo = ((it[25].toInt() and 0xFF).shl(8) or (it[26].toInt() and 0xFF))
                    // Increment packets carry the target version at bytes 25–26 and the starting
                    // version at bytes 27–28.
                    blockListIncrementVersionFrom = ((it[27].toInt() and 0xFF).shl(8) or (it[28].toInt() and 0xFF))
                }
            }
            "4" -> {
                fullBlockList = task.packetData ?: ""
                fullBlockList.hexToBytes().also {
                    fullBlockListVersion = ((it[25].toInt() and 0xFF).shl(8) or (it[26].toInt() and 0xFF))
                    // Only type "4" packets set a zone id. Without one it stays 0.
                    blockListZoneId = ((it[29].toInt() and 0xFF).shl(8) or (it[30].toInt() and 0xFF))
                }
            }
        }
    }

    BlockListProgrammingData(fullBlockList, fullBlockListVersion, blockListIncrement, blockListIncrementVersionFrom, blockListIncrementVersionTo, blockListZoneId).let { data ->
        var blockList = ""
        when (lockingSystemType) {
            // Full version 3 and increment start 5 give (3 shl 16) or 5 = 196613. An SVN of at
            // least that returns nothing. A lower SVN keeps both payloads.
            0 -> {
                // The SVN is compared with the full list version and the increment start version combined.
                if (currentSVN >= (((data.fullBlockListVersion shl 16)) or data.blockListIncrementVersionFrom)) {
                    blockListIncrement = ""
                } else {
                    blockList = data.fullBlockList
                }
            }
            -1, 1 -> {
                // The default -1 takes this branch. A zone mismatch or an SVN at or past the full
                // version yields an empty result.
                if (currentLockZoneIdentifier != data.blockListZoneId || currentSVN >= data.fullBlockListVersion) {
                    blockListIncrement = ""
                } else {
                    // The increment is kept only if it leads up to the full list version.
                    if (data.blockListIncrementVersionTo != data.fullBlockListVersion) {
                        blockListIncrement = ""
                    }
                    blockList = data.fullBlockList
                }
            }
            else -> throw IllegalStateException("Block list programming tasks parse failed. Unknown lockingSystemType $lockingSystemType")
        }

        // The full list always comes before the increment. Empty payloads are skipped.
        return mutableListOf<String>().apply {
            if (blockList.isNotEmpty()) {
                add(blockList)
            }

            if (blockListIncrement.isNotEmpty()) {
                add(blockListIncrement)
            }
        }.toList()
    }
}

/**
 * Returns the first type "2" payload, or null if there is none.
 */
internal fun findTypeTwoValue(taskList: List<LockGroupProgrammingPacket>) =
    taskList.find { task ->
        task.packetType == "2"
    }?.packetData
