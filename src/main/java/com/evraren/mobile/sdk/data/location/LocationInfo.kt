package com.evraren.mobile.sdk.data.location

import android.location.Location
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class LocationInfo(
    val locationStatus: LocationStatus, val longitude: Double?, val latitude: Double?, val locationTimeUtc: String?, val accuracyRadiusMeters: Double?
)
{
    companion object
    {
        // Output has no zone suffix and only seconds precision, so milliseconds are dropped.
        private val utcFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

        /**
         * Construction of LocationInfo - without location data.
         * @param locationStatus (LocationStatus) Basic information about location request.
         * @return location result.
         */
        @JvmStatic
        fun fromStatus(locationStatus: LocationStatus): LocationInfo
        {
            // With a null location, every location field, including accuracy, is null.
            return withLocation(locationStatus, null)

        }

        /**
         * Construction of LocationInfo.
         * Coordinates are rounded up to 15 decimals, accuracy to 3 decimals and the time is formatted in UTC.
         * @param locationStatus (LocationStatus) Basic information about location request.
         * @param location Location data.
         * @return location result.
         */
        @JvmStatic
        fun withLocation(locationStatus: LocationStatus, location: Location?): LocationInfo
        {
            // Parsing toString() keeps the printed digits rather than the binary value. UP rounds
            // away from zero, so coordinates with 15 or fewer decimals are unchanged.
            val longitude: Double? =
                location?.let { BigDecimal(location.longitude.toString()).setScale(15, RoundingMode.UP).toDouble() }
            val latitude: Double? =
                location?.let { BigDecimal(location.latitude.toString()).setScale(15, RoundingMode.UP).toDouble() }
            val locationTimeUTC: String? = location?.let { synchronized(utcFormat) { utcFormat.format(Date(location.time)) } }

            val accuracyRadiusMeters: Double? = if ((location != null) && location.hasAccuracy())
                // Accuracy is rounded away from zero, e.g. 12.3441 becomes 12.345.
                BigDecimal(location.accuracy.toString()).setScale(3, RoundingMode.UP).toDouble() else null

            return LocationInfo(locationStatus, longitude, latitude, locationTimeUTC, accuracyRadiusMeters)
        }
    }
}
