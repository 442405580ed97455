/*
 * Finds the device location, either a fresh fix or the newest last-known one, and stores its
 * coordinates and postal code in a private preferences file. Both update paths end in keep, which
 * geocodes, writes, and then calls HTVEventTrackingUtils.updateBrazeCurrentZip. currentZip reads
 * back what keep wrote. Without location permission, every path returns null or does nothing.
 */
package com.torneren.android.app.utils.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.ads_analytics.HTVEventTrackingUtils
import com.torneren.android.app.application.Application
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Keeps the user's current location and its zip code.
 */
object ActiveZipTracker {

    private val prefs get() = Application.instance.getSharedPreferences("active_zip_tracker", Context.MODE_PRIVATE)

    private val locationManager get() = Application.instance.getSystemService(LocationManager::class.java)!!

    /** The zip code of the last location kept, or null */
    val currentZip: String? get() = prefs.getString("current_zip", null)

    /** Reads the device's last known location and keeps it with its zip code */
    fun updateCurrentUserLocation() {
        // Without permission, or with no last-known location on any enabled provider, nothing is
        // stored.
        lastKnownLocation()?.let { keep(it) }
    }

    /**
     * A fresh reading of the device location when asked (within 10 s), else the last known one;
     * null without location permission.
     */
    @SuppressLint("MissingPermission")
    suspend fun getLocation(fresh: Boolean): Location? {
        if (!Application.instance.hasLocationPermissions()) return null
        val location = if (fresh) {
            // On a timeout or a null fix, the newest last-known location is used instead, so a
            // fresh request can still return an old reading.
            withTimeoutOrNull(10_000L) {
                suspendCancellableCoroutine<Location?> { continuation ->
                    LocationManagerCompat.getCurrentLocation(
                        locationManager, provider(), null, Application.instance.mainExecutor
                    ) { continuation.resume(it) }
                }
            } ?: lastKnownLocation()
        } else {
            lastKnownLocation()
        }
        // keep runs on the IO dispatcher because the geocoder lookup blocks.
        location?.let { withContext(Dispatchers.IO) { keep(it) } }
        return location
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        if (!Application.instance.hasLocationPermissions()) return null
        // Among the enabled providers, the reading with the latest time wins; the result is null
        // if none has a reading.
        return locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    private fun provider(): String =
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER
        else LocationManager.NETWORK_PROVIDER

    private fun keep(location: Location) {
        val zip = try {
            @Suppress("DEPRECATION")
            Geocoder(Application.instance).getFromLocation(location.latitude, location.longitude, 1)
                ?.firstOrNull()?.postalCode
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "no zip code for $location")
            null
        }
        prefs.edit()
            .putString("latitude", location.latitude.toString())
            .putString("longitude", location.longitude.toString())
            .putString("current_zip", zip ?: currentZip)
            .apply()
        // Called after apply, whose in-memory update is immediate, so any read of currentZip from
        // this point on already sees the new value.
        HTVEventTrackingUtils.updateBrazeCurrentZip()
    }
}
