/*
 * Declares how the three weather alert kinds are switched: storm and lightning take a
 * fresh-location flag, suspend and return a result, while severe weather returns nothing.
 */
package com.torneren.android.feature_df_onboarding.domain

/**
 * Turns the user's weather alerts on and off. The location alerts answer whether the weather-alerts
 * service took the change.
 */
interface WeatherAlertsEnabler {
    suspend fun toggleStormApproachingAlerts(enabled: Boolean, needFreshLocation: Boolean, startBackgroundWorker: Boolean): Boolean
    suspend fun toggleLightningNearbyAlerts(enabled: Boolean, needFreshLocation: Boolean, startBackgroundWorker: Boolean): Boolean
    fun toggleSevereWeatherAlerts(enabled: Boolean, startBackgroundWorker: Boolean)
}
