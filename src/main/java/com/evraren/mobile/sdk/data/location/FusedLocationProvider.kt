/*
 * Resolves one device location through Google Play services' fused location client and returns
 * null instead of throwing on failure. getLocation first asks whether location is available; if it
 * is not, or the cached last location is null, it falls back to getCurrentLocation. That fallback
 * asks for a high-accuracy fix and signals a null result by throwing Resources.NotFoundException,
 * which getLocation catches and turns into null.
 */
package com.evraren.mobile.sdk.data.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await

internal class FusedLocationProvider (private val context: Context) : LocationProvider {

    /**
     * Created on first use, so building the provider does not touch Play services.
     */
    private val fusedClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    // Uses the last known location when available, otherwise requests a fresh fix.
    @SuppressLint("MissingPermission")
    override suspend fun getLocation(): Location? {
        // Every failure but cancellation, including a missing permission, becomes null instead of
        // propagating.
        return try {
            val availability = fusedClient.locationAvailability.await()

            if (!availability.isLocationAvailable){
                return getCurrentLocation()
            }

            fusedClient.lastLocation.await() ?: getCurrentLocation()
        }catch (exception: SecurityException) {
            null
        }catch (exception: Resources.NotFoundException) {
            null
        }catch (exception: Exception) {
            // On the JVM the coroutines CancellationException is this same type, so rethrowing
            // lets coroutine cancellation propagate.
            if (exception is CancellationException) throw exception
            null
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun getCurrentLocation(): Location {
            val location = fusedClient.getCurrentLocation(
                Priority.PRIORITY_HIGH_ACCURACY,
                CancellationTokenSource().token,
                ).await()

        // The throw is a signal only; getLocation catches it and returns null.
        return location ?: throw Resources.NotFoundException()
    }
}
