package com.evraren.mobile.sdk.data.location;

import android.location.Location;

import kotlin.coroutines.Continuation;

/**
 * Abstraction to get the current location of the device.
 */
@SuppressWarnings("WeakerAccess")
public interface LocationProvider {

    /**
     * Gets the current location of the device.
     *
     * @return The location of the device as Location object
     */
    Object getLocation(Continuation<? super Location> continuation);
}
