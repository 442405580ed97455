/*
 * Writes the user's alert settings, zip codes and email to the current Braze user as custom
 * attributes, and switches users or adds subscription groups. Every call looks up Braze and its
 * current user afresh.
 */
package com.torneren.android.app.ads_analytics

import com.braze.Braze
import com.braze.BrazeUser
import com.torneren.android.app.application.Application
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.location.ActiveZipTracker

/**
 * Puts what the user chose on the user's Braze profile.
 */
object HTVEventTrackingUtils {

    /**
     * Needs Application.instance to be set, so these calls work only after Application.onCreate.
     */
    private val braze: Braze get() = Braze.getInstance(Application.instance)

    /**
     * Read on every access, so after changeUser the next attribute goes to the new user.
     */
    private val user: BrazeUser get() = braze.currentUser

    fun setStormApproachingOn(enabled: Boolean) {
        user.setCustomUserAttribute("storm_approaching_on", enabled)
    }

    fun setLightningNearbyOn(enabled: Boolean) {
        user.setCustomUserAttribute("lightning_nearby_on", enabled)
    }

    fun setFollowMeWeatherOn(enabled: Boolean) {
        user.setCustomUserAttribute("follow_me_weather_on", enabled)
    }

    /** The zip codes the user gets severe weather alerts for: the current one while follow me is on */
    fun refreshUserSevereWeatherZips() {
        // Example: with follow me on and current zip 10001 the array is [10001]; with follow me
        // off or no zip it is empty, which still overwrites the attribute.
        val zips = listOfNotNull(ActiveZipTracker.currentZip.takeIf { SharedPrefsUtils.isFollowMeEnabled() })
        user.setCustomUserAttribute("severe_weather_zips", zips.toTypedArray())
    }

    fun updateBrazeCurrentZip() {
        // With no current zip, the stored attribute is left as it was.
        ActiveZipTracker.currentZip?.let { user.setCustomUserAttribute("current_zip", it) }
    }

    fun setUserEmail(email: String) {
        user.setEmail(email)
    }

    fun sendAddedToSubscriptionGroupEvent(subscriptionGroupId: String?) {
        // A null group id sends nothing.
        subscriptionGroupId?.let { user.addToSubscriptionGroup(it) }
    }

    fun changeUser(userId: String) {
        braze.changeUser(userId)
    }
}
