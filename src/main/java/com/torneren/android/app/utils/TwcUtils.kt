/*
 * Registers or removes this device's subscriptions for two alert types with a web service. The
 * service's base URL comes from the app's string resources through serverUrl. Registration needs a
 * location from ActiveZipTracker and posts it as JSON, while removal deletes by device id and
 * type. Every call reports success as a Boolean instead of throwing on network errors.
 */
package com.torneren.android.app.utils

import com.google.firebase.iid.FirebaseInstanceId
import com.torneren.android.app.R
import com.torneren.android.app.application.Application
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.location.ActiveZipTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

/**
 * Registers this device (its Firebase instance id) for The Weather Company's location alerts at the
 * user's location, with the weather-alerts service of the app's settings.
 */
object TwcUtils {

    private const val STORM_APPROACHING = "precipitation"
    private const val LIGHTNING_NEARBY = "lightning"

    private val client = OkHttpClient()

    suspend fun registerForStormApproaching(needFreshLocation: Boolean) = register(STORM_APPROACHING, needFreshLocation)

    suspend fun registerForNearbyLightning(needFreshLocation: Boolean) = register(LIGHTNING_NEARBY, needFreshLocation)

    suspend fun unregisterForStormApproaching() = unregister(STORM_APPROACHING)

    suspend fun unregisterForNearbyLightning() = unregister(LIGHTNING_NEARBY)

    private suspend fun register(alertType: String, needFreshLocation: Boolean): Boolean {
        // With needFreshLocation, this waits for a new fix before falling back. Without permission
        // or without any location, it returns false and no request is sent.
        val location = ActiveZipTracker.getLocation(needFreshLocation) ?: run {
            Timber.tag(LOG_TAG).w("no location to register $alertType alerts for")
            return false
        }
        // The body carries the device id, the alert type string, and the coordinates as JSON
        // numbers.
        val registration = JSONObject()
            .put("device", deviceId())
            .put("type", alertType)
            .put("latitude", location.latitude)
            .put("longitude", location.longitude)
        // The base URL is joined by plain concatenation, so its resource value must end in a
        // slash.
        return send(
            Request.Builder().url(serviceUrl() + "registrations")
                .post(registration.toString().toRequestBody("application/json".toMediaType()))
        )
    }

    private suspend fun unregister(alertType: String): Boolean =
        send(Request.Builder().url(serviceUrl() + "registrations/${deviceId()}/$alertType").delete())

    private suspend fun send(request: Request.Builder): Boolean = withContext(Dispatchers.IO) {
        try {
            // execute blocks, hence the IO dispatcher. use closes the response, and only a 2xx
            // status counts as success.
            client.newCall(request.build()).execute().use { it.isSuccessful }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "weather-alerts service not reached")
            false
        }
    }

    private fun deviceId(): String = FirebaseInstanceId.getInstance().id

    private fun serviceUrl() = Application.instance.serverUrl(R.string.weather_alerts_api_url)
}
