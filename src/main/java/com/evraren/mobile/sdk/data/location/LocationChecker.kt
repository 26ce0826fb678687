/*
 * Turns a KeyPacket's location requirement and the device's current state into a LocationInfo
 * status. Checks run in a fixed order and the first one that fails decides the result. The order
 * is whether location is needed, the coarse permission, and whether location services are on. Only
 * after those does it fetch a location through FusedLocationProvider. The fetched location is then
 * checked for being null, being mocked, and whether the fine permission was granted.
 */
package com.evraren.mobile.sdk.data.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.evraren.mobile.sdk.data.database.entity.KeyPacket
import com.evraren.mobile.sdk.data.database.entity.isLocationRequired

internal class LocationChecker(private val context: Context) {

    private val provider: LocationProvider = FusedLocationProvider(context)

    private val locationManager: LocationManager by lazy {
        context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    suspend fun checkLocation(keyPacket: KeyPacket): LocationInfo {
        if (!keyPacket.isLocationRequired()) {
            return LocationInfo.fromStatus(LocationStatus.LOCATION_NOT_REQUIRED)
        }
        if (ContextCompat.checkSelfPermission(
                context.applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return LocationInfo.fromStatus(LocationStatus.LOCATION_PERMISSION_MISSING)
        }

        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            return LocationInfo.fromStatus(LocationStatus.LOCATION_DISABLED)
        }

        val location = provider.getLocation()
        // Location.isMock exists only from API 31, so on older devices a location is never
        // reported as faked.
        val isMocked = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && location != null) {
            location.isMock
        } else false

        // The provider turns every failure except cancellation into null, so any failed fetch is
        // reported as a timeout.
        if (location == null) {
            return LocationInfo.fromStatus(LocationStatus.LOCATION_TIMEOUT)
        }

        if (isMocked) {
            return LocationInfo.fromStatus(LocationStatus.LOCATION_POSSIBLY_FAKED)
        }

        // Coarse permission is already known to be granted here, so lacking fine permission still
        // returns the location, marked not precise.
        if (ContextCompat.checkSelfPermission(
                context.applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return LocationInfo.withLocation(
                LocationStatus.LOCATION_NOT_PRECISE,
                location,
            )
        }

        return LocationInfo.withLocation(
            LocationStatus.LOCATION_AVAILABLE,
            location,
        )
    }
}
