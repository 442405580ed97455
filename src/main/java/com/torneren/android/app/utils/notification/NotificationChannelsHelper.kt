/*
 * Creates the app's one high-importance, vibrating notification channel and answers whether
 * pushes, sound and vibration are on for a channel. The app-wide switch comes from
 * NotificationManagerCompat and the channel's own state from NotificationManager. The two open
 * methods send the user to the system settings screen for the app or for one channel. Until
 * createNotificationChannels has run, a channel lookup finds nothing, and the top-level checks
 * report the channel as off, silent and not vibrating.
 */
package com.torneren.android.app.utils.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.torneren.android.app.R

object NotificationChannelsHelper {

    /** The channel of every push; the push settings screen controls it */
    const val GENERAL_CHANNEL = "new_notif_chan_general"

    fun createNotificationChannels(context: Context) {
        val channel = NotificationChannel(
            GENERAL_CHANNEL,
            context.getString(R.string.push_channel_general),
            NotificationManager.IMPORTANCE_HIGH
        ).apply { enableVibration(true) }
        // The !! throws if the system returns no NotificationManager.
        context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
    }

    fun isPushEnabledForApp(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * channelName goes in as EXTRA_CHANNEL_ID, so callers pass a channel id such as
     * GENERAL_CHANNEL, not a display name.
     */
    fun openNotificationChannelSettings(context: Context, channelName: String) {
        context.startActivity(
            Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelName)
        )
    }

    fun openAppNotificationSettings(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        )
    }
}

/**
 * Returns null for an id that was never created. The checks below then give false: importance
 * falls back to IMPORTANCE_NONE, sound is null, and shouldVibrate is never reached.
 */
private fun channel(context: Context, channelName: String): NotificationChannel? =
    context.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(channelName)

/** The app may post and the channel is not blocked */
fun isPushEnabled(context: Context, channelName: String): Boolean =
    NotificationChannelsHelper.isPushEnabledForApp(context) &&
        (channel(context, channelName)?.importance ?: NotificationManager.IMPORTANCE_NONE) != NotificationManager.IMPORTANCE_NONE

/**
 * Any sound Uri set on the channel counts as sound on.
 */
fun isSoundEnabled(context: Context, channelName: String): Boolean = channel(context, channelName)?.sound != null

/**
 * == true turns a missing channel into false.
 */
fun isVibrateEnabled(context: Context, channelName: String): Boolean = channel(context, channelName)?.shouldVibrate() == true
