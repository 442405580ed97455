/*
 * Records which version of the location disclaimer the user accepted, as an Int under
 * accepted_version in a private preferences file.
 */
package com.torneren.android.app.utils.location

import android.content.Context
import com.torneren.android.app.application.Application

object LocationDisclaimerManager {

    /**
     * A getter, so every access fetches the preferences again from the application instance.
     */
    private val prefs get() = Application.instance.getSharedPreferences("location_disclaimer", Context.MODE_PRIVATE)

    /** Keeps the version of the location disclaimer that the user accepted */
    fun onUserAcceptedLocationDisclaimer(version: Int) {
        prefs.edit().putInt("accepted_version", version).apply()
    }
}
