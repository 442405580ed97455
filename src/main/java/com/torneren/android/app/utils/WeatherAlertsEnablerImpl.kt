/*
 * Turns alert on/off choices into registration requests and locally kept state. The storm and
 * lightning toggles first call TwcUtils to register or unregister. Only when that call succeeds do
 * they save the flag through SharedPrefsUtils, update the tracking attribute and, if asked,
 * schedule the background location worker. The severe-weather toggle makes no request, so it
 * always does those steps.
 */
package com.torneren.android.app.utils

import com.torneren.android.app.ads_analytics.HTVEventTrackingUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.feature_df_onboarding.domain.WeatherAlertsEnabler

import timber.log.Timber

class WeatherAlertsEnablerImpl : WeatherAlertsEnabler {

    /**
     * If the request fails, it returns false and leaves prefs and tracking alone, so the stored
     * flag keeps its last successful value. needFreshLocation is only passed on when enabling.
     */
    override suspend fun toggleStormApproachingAlerts(
        enabled: Boolean,
        needFreshLocation: Boolean,
        startBackgroundWorker: Boolean
    ): Boolean {
        // Timber.tag applies only to the next log call, so it is set again before each d().
        Timber.tag(LOG_TAG)
        Timber.d("toggleStormApproachingAlerts enabled: $enabled")

        val requestSuccessful =
            if (!enabled) {
                TwcUtils.unregisterForStormApproaching()
            } else {
                TwcUtils.registerForStormApproaching(needFreshLocation)
            }

        if (requestSuccessful) {
            SharedPrefsUtils.setStormApproachingEnabled(enabled)
            HTVEventTrackingUtils.setStormApproachingOn(enabled)
            // The worker is scheduled only after a successful request, even when
            // startBackgroundWorker is true.
            if (startBackgroundWorker) {
                HTVBackgroundLocationWorker.scheduleJobs()
            }
        }

        Timber.tag(LOG_TAG)
        Timber.d("toggleStormApproachingAlerts requestSuccessful: $requestSuccessful")
        return requestSuccessful
    }

    override suspend fun toggleLightningNearbyAlerts(
        enabled: Boolean,
        needFreshLocation: Boolean,
        startBackgroundWorker: Boolean
    ): Boolean {
        Timber.tag(LOG_TAG)
        Timber.d("toggleLightningNearbyAlerts enabled: $enabled")

        val requestSuccessful = if (!enabled) {
            TwcUtils.unregisterForNearbyLightning()
        } else {
            TwcUtils.registerForNearbyLightning(needFreshLocation)
        }

        if (requestSuccessful) {
            SharedPrefsUtils.setLightningNearbyEnabled(enabled)
            HTVEventTrackingUtils.setLightningNearbyOn(enabled)
            if (startBackgroundWorker) {
                HTVBackgroundLocationWorker.scheduleJobs()
            }
        }

        Timber.tag(LOG_TAG)
        Timber.d("toggleLightningNearbyAlerts requestSuccessful: $requestSuccessful")
        return requestSuccessful
    }

    /**
     * This toggle has no request that can fail, so saving, tracking and scheduling always run and
     * nothing is returned.
     */
    override fun toggleSevereWeatherAlerts(enabled: Boolean, startBackgroundWorker: Boolean) {
        SharedPrefsUtils.setFollowMeEnabled(enabled)
        HTVEventTrackingUtils.setFollowMeWeatherOn(enabled)
        HTVEventTrackingUtils.refreshUserSevereWeatherZips()
        if (startBackgroundWorker) {
            HTVBackgroundLocationWorker.scheduleJobs()
        }
    }
}
