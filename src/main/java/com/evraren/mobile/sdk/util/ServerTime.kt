package com.evraren.mobile.sdk.util

import android.os.SystemClock
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A time sent by a server in its HTTP Date header, e.g. "Thu, 17 Dec 2026 11:54:43 GMT".
 */
class ServerTime(val date: Date) {
    companion object {
        /** Returns null when the text is not an HTTP date. */
        fun parse(value: String): ServerTime? = try {
            ServerTime(SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("GMT") }
                .parse(value)!!)
        } catch (e: ParseException) {
            null
        }
    }
}

/**
 * A server time anchored to the elapsed realtime at which it was received, so it moves on with the
 * monotonic clock and not with the device's wall clock.
 */
class ServerTimeAnchor(private val serverTime: ServerTime, private val elapsedRealtime: Long) {
    fun currentTime(): Date = Date(serverTime.date.time + SystemClock.elapsedRealtime() - elapsedRealtime)
}
