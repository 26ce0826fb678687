package com.evraren.mobile.sdk.data.location

/**
 * Outcome of a location check, each carrying a fixed integer exposed as code.
 */
enum class LocationStatus(val code: Int) {
    LOCATION_NOT_REQUIRED(0),
    LOCATION_AVAILABLE(1),
    LOCATION_NOT_PRECISE(3),
    LOCATION_POSSIBLY_FAKED(4),
    LOCATION_PERMISSION_MISSING(8),
    LOCATION_TIMEOUT(16),
    LOCATION_DISABLED(32),
}
