/*
 * Wraps the fused location provider so an Activity can check location settings and then receive
 * high-accuracy fixes through the optional onLocationUpdated callback. The helper is its own
 * LocationCallback, so starting registers this instance and stopLocationTracking removes that same
 * instance. Updates are requested only after the settings check succeeds; a failed check is just
 * logged.
 */
package com.zalnezo.esar.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.location.Location
import android.os.Looper
import android.util.Log
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

class LocationHelper(
    private val context: Activity,
    private var onLocationUpdated: ((Location) -> Unit)? = null
) : LocationCallback() {

    companion object {
        /**
         * Update interval in milliseconds, so 10000 means a fix roughly every ten seconds.
         */
        private const val UPDATES_INTERVAL = 10000L
    }

    private val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, UPDATES_INTERVAL).build()
    private val locationClient = LocationServices.getFusedLocationProviderClient(context)

    fun checkSettingsAndStartLocationUpdates() {
        val locationSettingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
        val settingsClient = LocationServices.getSettingsClient(context)
        val locationSettingsResponseTask = settingsClient.checkLocationSettings(locationSettingsRequest)

        locationSettingsResponseTask.addOnSuccessListener { startLocationTracking() }
        locationSettingsResponseTask.addOnFailureListener { Log.i("LocationHelper", it.message.toString()) }
    }

    @SuppressLint("MissingPermission")
    fun getMyLastLocation(locationSuccessListener: (Location) -> Unit) {
        // With no cached fix the result is null and is dropped, so the listener may never be
        // called.
        locationClient.lastLocation.addOnSuccessListener { location ->
            location?.also(locationSuccessListener)
        }
    }

    /**
     * Passing the main looper delivers onLocationResult, and so onLocationUpdated, on the UI
     * thread.
     */
    private fun startLocationTracking() = locationClient.requestLocationUpdates(locationRequest, this, Looper.getMainLooper())

    fun stopLocationTracking() {
        locationClient.removeLocationUpdates(this)
    }

    override fun onLocationResult(locationResult: LocationResult) {
        // A single result can batch several fixes; each is forwarded in order, and all are ignored
        // while the callback is null.
        for (location in locationResult.locations) {
            onLocationUpdated?.invoke(location)
        }
    }

    override fun onLocationAvailability(availability: LocationAvailability) {}
}
