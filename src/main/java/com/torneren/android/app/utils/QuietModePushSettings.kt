/*
 * Stores the quiet mode switch and its start and end times in a private preferences file,
 * defaulting to off and 22:00 to 07:00. It also decides whether a given moment falls inside that
 * range.
 */
package com.torneren.android.app.utils

import android.content.Context
import java.util.Calendar

/**
 * Quiet mode for pushes: while it is on, no push shows between the start and end times ("HH:mm",
 * the range may cross midnight).
 */
class QuietModePushSettings(context: Context) {

    private val prefs = context.getSharedPreferences("quiet_mode_push_settings", Context.MODE_PRIVATE)

    var pushQuietModeEnabled: Boolean
        get() = prefs.getBoolean("push_quiet_mode_enabled", false)
        set(value) = prefs.edit().putBoolean("push_quiet_mode_enabled", value).apply()

    var startTimePush: String
        get() = prefs.getString("start_time_push", null) ?: "22:00"
        set(value) = prefs.edit().putString("start_time_push", value).apply()

    var endTimePush: String
        get() = prefs.getString("end_time_push", null) ?: "07:00"
        set(value) = prefs.edit().putString("end_time_push", value).apply()

    fun isInQuietHours(now: Calendar = Calendar.getInstance()): Boolean {
        if (!pushQuietModeEnabled) return false
        val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
        val start = HtvDateUtils.minutesOfDay(startTimePush)
        val end = HtvDateUtils.minutesOfDay(endTimePush)
        // The end is exclusive. With 22:00 to 07:00, start 1320 is greater than end 420, so the
        // range wraps: 23:30 (1410) and 06:59 (419) are quiet, but 07:00 (420) is not. Equal start
        // and end give an empty range, which is never quiet.
        return if (start <= end) minute in start until end else minute >= start || minute < end
    }
}
