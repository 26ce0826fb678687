package com.evraren.mobile.sdk.util

import android.util.Log

/**
 * Serial numbers from the server are unsigned; a negative one is only logged.
 */
internal object SerialNumberCheck {
    fun isNegativeWarn(serialNumber: Long, message: String): Boolean {
        val negative = serialNumber < 0
        if (negative) Log.w("SerialNumberCheck", "$message: $serialNumber")
        return negative
    }
}
