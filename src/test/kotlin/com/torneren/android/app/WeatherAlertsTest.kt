package com.torneren.android.app

import android.Manifest
import android.app.job.JobScheduler
import android.location.Location
import android.location.LocationManager
import com.braze.Braze
import com.torneren.android.app.utils.HTVBackgroundLocationWorker
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.WeatherAlertsEnablerImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WeatherAlertsTest : AppTest() {

    /**
     * A getter, so each assertion reads the current user's attributes at that moment.
     */
    private val attributes get() = Braze.getInstance(app).currentUser.customAttributes
    /**
     * Null when no job with that id is pending.
     */
    private val scheduledJob get() = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(HTVBackgroundLocationWorker.JOB_ID)

    @Before
    fun atTheStation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 32.08
            longitude = -81.09
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun lightningNearbyRegistersWithTheServiceAndDropsAgain() = runBlocking {
        assertTrue(WeatherAlertsEnablerImpl().toggleLightningNearbyAlerts(true, false, true))
        // single fails unless exactly one lightning registration was stored, so both a duplicate
        // and a missing registration are caught.
        val registration = TestServers.weatherAlerts.registrations.values.single { it.get("type").asString == "lightning" }
        assertEquals(32.08, registration.get("latitude").asDouble, 0.001)
        assertTrue(SharedPrefsUtils.isLightningNearbyEnabled())
        assertEquals(true, attributes["lightning_nearby_on"])
        assertEquals(HTVBackgroundLocationWorker::class.java.name, scheduledJob!!.service.className)

        assertTrue(WeatherAlertsEnablerImpl().toggleLightningNearbyAlerts(false, false, true))
        assertTrue(TestServers.weatherAlerts.registrations.values.none { it.get("type").asString == "lightning" })
        assertFalse(SharedPrefsUtils.isLightningNearbyEnabled())
        assertEquals(false, attributes["lightning_nearby_on"])
        assertNull(scheduledJob)
    }

    @Test
    fun aRefusedRegistrationChangesNothing() = runBlocking {
        // The redirect server answers only its links, with a redirect or a 404, so the
        // registration is refused. The finally restores the settings for the other tests even when
        // the assertion fails.
        System.setProperty("weather_alerts_api_url", TestServers.redirects.url)
        try {
            assertFalse(WeatherAlertsEnablerImpl().toggleStormApproachingAlerts(true, false, true))
        } finally {
            TestServers.pointSettingsAtServers()
        }
        // After the refusal nothing is written: pref, attribute and job all stay unset.
        assertFalse(SharedPrefsUtils.isStormApproachingEnabled())
        assertNull(attributes["storm_approaching_on"])
        assertNull(scheduledJob)
    }

    @Test
    fun followMeNeedsNoServiceCall() {
        // Not run inside runBlocking, unlike the other two toggles, so this call does not suspend.
        WeatherAlertsEnablerImpl().toggleSevereWeatherAlerts(true, true)
        assertTrue(SharedPrefsUtils.isFollowMeEnabled())
        assertEquals(true, attributes["follow_me_weather_on"])
        assertTrue(scheduledJob != null)
    }
}
