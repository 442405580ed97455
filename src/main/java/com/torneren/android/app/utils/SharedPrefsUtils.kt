/*
 * Provides typed getters and setters over the htv_prefs file, each setter writing its single key
 * with apply. Flags default to false, and ccpaRdp defaults to 0, when never set. The storm,
 * lightning and follow-me flags decide whether HTVBackgroundLocationWorker.scheduleJobs keeps the
 * background job.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.torneren.android.app.application.Application

/**
 * The app's own settings, kept in one SharedPreferences file.
 */
object SharedPrefsUtils {

    /**
     * Fetched on each access rather than cached. Context.getSharedPreferences returns the same
     * instance for a given file name, so this stays cheap, but Application.instance must be set
     * before first use.
     */
    private val prefs: SharedPreferences
        get() = Application.instance.getSharedPreferences("htv_prefs", Context.MODE_PRIVATE)

    /**
     * apply updates the in-memory value at once and writes to disk asynchronously, so a getter
     * called right after a setter already sees the new value.
     */
    private fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    var skipWalkthrough: Boolean
        get() = prefs.getBoolean("skip_walkthrough", false)
        set(value) = put("skip_walkthrough", value)

    var pushEnabled: Boolean
        get() = prefs.getBoolean("push_enabled", false)
        set(value) = put("push_enabled", value)

    var pushSoundEnabled: Boolean
        get() = prefs.getBoolean("push_sound_enabled", false)
        set(value) = put("push_sound_enabled", value)

    var pushVibrateEnabled: Boolean
        get() = prefs.getBoolean("push_vibrate_enabled", false)
        set(value) = put("push_vibrate_enabled", value)

    /** The CCPA "do not sell" status from the cloud function: 1 is opted out */
    var ccpaRdp: Int
        get() = prefs.getInt("ccpa_rdp", 0)
        set(value) = prefs.edit().putInt("ccpa_rdp", value).apply()

    /** Whether the app ever asked the OS for location permission */
    var wasLocationPermissionAsked: Boolean
        get() = prefs.getBoolean("was_location_permission_asked", false)
        set(value) = put("was_location_permission_asked", value)

    /**
     * The default passed to getString is returned when the key is absent; the elvis only satisfies
     * Kotlin's nullable platform type.
     */
    fun getPendingOnboardEventType(): String = prefs.getString("pending_onboard_event_type", "") ?: ""

    fun setPendingOnboardEventType(eventType: String) =
        prefs.edit().putString("pending_onboard_event_type", eventType).apply()

    fun setShowStoreRatingsPopup(show: Boolean) = put("show_store_ratings_popup", show)

    fun isStormApproachingEnabled(): Boolean = prefs.getBoolean("storm_approaching_enabled", false)

    fun setStormApproachingEnabled(enabled: Boolean) = put("storm_approaching_enabled", enabled)

    fun isLightningNearbyEnabled(): Boolean = prefs.getBoolean("lightning_nearby_enabled", false)

    fun setLightningNearbyEnabled(enabled: Boolean) = put("lightning_nearby_enabled", enabled)

    fun isFollowMeEnabled(): Boolean = prefs.getBoolean("follow_me_enabled", false)

    fun setFollowMeEnabled(enabled: Boolean) = put("follow_me_enabled", enabled)
}
