package com.evraren.mobile.sdk.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Epoch milliseconds as the server's UTC time text, e.g. 0 gives 1970-01-01T00:00:00.
 */
internal object StringConverter {
    fun convert(timeMillis: Long): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        return formatter.format(Date(timeMillis))
    }
}
