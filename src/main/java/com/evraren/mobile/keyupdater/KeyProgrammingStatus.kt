/*
 * Outcome of programming a key: success, general failure, or full memory.
 */
package com.evraren.mobile.keyupdater

internal enum class KeyProgrammingStatus {
    PROGRAMMED_STATUS_OK,
    PROGRAMMED_STATUS_GENERAL_FAIL,
    PROGRAMMED_STATUS_MEMORY_FULL,
}
