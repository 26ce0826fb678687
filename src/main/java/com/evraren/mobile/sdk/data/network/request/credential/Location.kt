/*
 * Position object nested in SingleLogPacketRequest. Longitude and latitude go out as JSON numbers,
 * and with Gson's default settings a null accuracyRadiusMeters is left out.
 */
package com.evraren.mobile.sdk.data.network.request.credential

import com.google.gson.annotations.SerializedName

internal data class Location(
    @SerializedName("Longitude") val longitude: Double,
    @SerializedName("Latitude") val latitude: Double,
    @SerializedName("LocationTimeUTC") val locationTimeUTC: String,
    @SerializedName("AccuracyRadiusMeters") val accuracyRadiusMeters: Double?,
)
