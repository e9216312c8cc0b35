package com.zalnezo.esar.utils;

/**
 * State of the device location, as reported to a screen's onLocationStatus(LOCATION_STATUS).
 */
public enum LOCATION_STATUS {
    /** Location permission is granted and location services are on. */
    ENABLED,
    /** Location services (GPS) are turned off. */
    DISABLED,
    /** The user has not granted the location permission. */
    PERMISSION_DENIED
}
