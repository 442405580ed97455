/*
 * Converts "HH:mm" strings to minutes past midnight and to display text.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.text.format.DateFormat
import java.util.Calendar

object HtvDateUtils {

    /** Minutes since midnight of an "HH:mm" time */
    fun minutesOfDay(time: String): Int {
        // Needs at least two colon-separated numbers: "22:00" gives 1320. Fewer parts or
        // non-digits throw, and any extra parts are ignored.
        val (hours, minutes) = time.split(":").map { it.trim().toInt() }
        return hours * 60 + minutes
    }

    /** "HH:mm" times as a range in the device's time format, e.g. "10:00 PM - 7:00 AM" */
    fun getStringTimeFormat(context: Context, startTime: String, endTime: String): String {
        val format = DateFormat.getTimeFormat(context)
        val calendar = Calendar.getInstance()
        return listOf(startTime, endTime).joinToString(" - ") {
            val minutes = minutesOfDay(it)
            // Splits the minutes back into hour and minute on today's date; only the time part is
            // formatted.
            calendar.set(Calendar.HOUR_OF_DAY, minutes / 60)
            calendar.set(Calendar.MINUTE, minutes % 60)
            format.format(calendar.time)
        }
    }
}
