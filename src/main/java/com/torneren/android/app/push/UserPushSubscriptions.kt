/*
 * Writes each valid alert's subscription flag to two places: a private preferences file, keyed by
 * the alert's attribute, and the current Braze user. The stored flags can later be replayed onto
 * Braze. The file is the only state, so the separate instances that getInstance creates all see
 * the same data.
 */
package com.torneren.android.app.push

import android.content.Context
import com.braze.Braze
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.torneren.android.app.application.Application

/**
 * The user's standard alert subscriptions: kept on the device and as Braze attributes (the alert's
 * attribute set to whether the user subscribed).
 */
class UserPushSubscriptions private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("user_push_subscriptions", Context.MODE_PRIVATE)

    fun updateAlertSubscriptions(subscriptions: Map<AlertsStandardItem, Boolean>) {
        val editor = prefs.edit()
        subscriptions.forEach { (alert, subscribed) ->
            val attribute = alert.attribute
            // Entries with an invalid alert or no attribute are skipped, so they never reach
            // either store.
            if (alert.isValidAlert && !attribute.isNullOrEmpty()) {
                editor.putBoolean(attribute, subscribed)
                Braze.getInstance(context).currentUser.setCustomUserAttribute(attribute, subscribed)
            }
        }
        // A single apply covers the whole map, so all flags are written as one batch.
        editor.apply()
    }

    /** Puts every kept subscription on the current Braze user again, e.g. after a user change */
    fun setPushAlertsAttributesAgain() {
        prefs.all.forEach { (attribute, subscribed) ->
            if (subscribed is Boolean) {
                Braze.getInstance(context).currentUser.setCustomUserAttribute(attribute, subscribed)
            }
        }
    }

    companion object {
        fun getInstance() = UserPushSubscriptions(Application.instance)
    }
}
