/*
 * Receives Braze push broadcasts and also serves as Braze's notification factory. onReceive
 * accepts only the package-specific push action and routes silent pushes by their "type" extra to
 * handlers that just write flags through SharedPrefsUtils. createNotification reads the title,
 * message, deeplink and ids from the payload's two bundles, builds a NotificationCreationRequest
 * and passes it to NotificationCreator, then returns null. The four-argument overload returns null
 * without doing anything.
 */
package com.torneren.android.app.push

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.appboy.IAppboyNotificationFactory
import com.appboy.configuration.AppboyConfigurationProvider
import com.appboy.models.push.BrazeNotificationPayload
import com.appboy.push.AppboyNotificationUtils
import com.torneren.android.app.R
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.notification.NotificationCreationRequest
import com.torneren.android.app.utils.notification.NotificationChannelsHelper
import com.torneren.android.app.utils.notification.NotificationCreator

import timber.log.Timber

/**
 * Handles Braze silent pushes and builds Braze notifications through the app's own notification code.
 */
class HTVAppboyReceiver : BroadcastReceiver(), IAppboyNotificationFactory {

    override fun onReceive(context: Context, intent: Intent) {
        // The action is built from the package name, so package "a.b" expects
        // "a.b.intent.APPBOY_PUSH_RECEIVED"; any other action is only logged.
        val appboyAction: String = context.packageName + ".intent.APPBOY_PUSH_RECEIVED"
        val intentAction = intent.action

        Timber.tag(LOG_TAG).i("Received intent with action $intentAction")

        //we only care about the silent pushes
        if (appboyAction == intentAction) {
            processSilentPush(intent)
        }
    }

    private fun processSilentPush(intent: Intent) {
        // Silent push data is read from the "extra" bundle; if it is missing, the type is null and
        // nothing is handled.
        val extras = intent.getBundleExtra("extra")

        val silentPushType = extras?.getString("type")

        Timber.tag(LOG_TAG).i("processSilentPush - type: $silentPushType")

        silentPushType?.let {
            // Types other than these two are ignored without a log entry.
            when (silentPushType) {
                "dialogflow-event" -> {
                    handleDialogFlowEvent(extras)
                }
                "request-rating" -> {
                    handleStoreRatingEvent()
                }
            }
        }
    }

    private fun handleDialogFlowEvent(extras: Bundle) {
        val eventName = extras.getString("event-name")

        // A null or blank name is only logged, and no preference is written.
        if (eventName.isNullOrBlank()) {
            Timber.tag(LOG_TAG).w(
                    "Got silent push for dialogflow-event, but there is no event-name data"
            )
        }
        else {
            Timber.tag(LOG_TAG).i("Got silent push for dialogflow-event, eventName=$eventName")

            // This only stores the name; nothing in this class acts on it.
            SharedPrefsUtils.setPendingOnboardEventType(eventName)
        }
    }

    private fun handleStoreRatingEvent() {
        Timber.tag(LOG_TAG).i("Got silent push for request-rating")

        // Like the dialogflow case, this only sets a flag and shows nothing itself.
        SharedPrefsUtils.setShowStoreRatingsPopup(true)
    }

    //shows the notification itself and returns null so Braze does not show one
    override fun createNotification(notificationPayload: BrazeNotificationPayload?): Notification? {
        // Uninstall-tracking pushes, flagged in either bundle, are never displayed, and null is
        // still returned.
        if (!AppboyNotificationUtils.isUninstallTrackingPush(notificationPayload?.appboyExtras)
                && !AppboyNotificationUtils.isUninstallTrackingPush(notificationPayload?.notificationExtras)) {

            // The deeplink comes from the Braze "deeplink" extra first and falls back to the
            // notification's "uri" extra.
            val deeplink: String? = notificationPayload?.appboyExtras?.getString("deeplink")
                    ?: notificationPayload?.notificationExtras?.getString("uri")

            val channelId: String = NotificationChannelsHelper.GENERAL_CHANNEL
            // The default title is empty when the payload has no context.
            val defaultTitle: String = notificationPayload?.context?.getString(R.string.push_breaking_news) ?: ""
            val pushTitle: String? = notificationPayload?.notificationExtras?.getString("t")
            val pushMessage: String = notificationPayload?.notificationExtras?.getString("a") ?: ""
            val articleId: String? = notificationPayload?.appboyExtras?.getString("id")
            val type: String? = notificationPayload?.appboyExtras?.getString("type")
            val imageUrl: String? = notificationPayload?.appboyExtras?.getString("appboy_image_url")
            val campaignId: String? = notificationPayload?.notificationExtras?.getString("cid")

            val request: NotificationCreationRequest = NotificationCreationRequest.create(
                    channelId,
                    pushTitle,
                    defaultTitle,
                    pushMessage,
                    deeplink,
                    type,
                    articleId,
                    imageUrl,
                    campaignId
            )

            // The request is built even without a context, but it is only shown when one is
            // present.
            notificationPayload?.context?.let {
                NotificationCreator(it).showNotificationIfSettingsAllow(request)
            }
        }

        // Null on every path, so the display above is the only one.
        return null
    }

    //we don't need this one but must implement
    override fun createNotification(
            appConfigurationProvider: AppboyConfigurationProvider,
            context: Context,
            notificationExtras: Bundle,
            appboyExtras: Bundle
    ): Notification? {
        return null
    }
}
