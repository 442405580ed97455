// Stand-in for the Braze SDK (not served by any registry): only the members this app calls. It
// keeps the device id, push token and user attributes on the device instead of sending them to
// Braze, and plays the SDK's part of receiving a push.
package com.braze

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.appboy.IAppboyNotificationFactory
import com.appboy.models.push.BrazeNotificationPayload
import java.util.UUID

class Braze private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("braze_stand_in", Context.MODE_PRIVATE)

    val deviceId: String = prefs.getString("device_id", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("device_id", it).apply() }

    val registeredPushToken: String = prefs.getString("push_token", null)
        ?: UUID.randomUUID().toString().replace("-", "").also { prefs.edit().putString("push_token", it).apply() }

    /** Campaign ids whose push was opened, in order */
    val openedPushCampaigns = mutableListOf<String>()

    private val users = mutableMapOf<String?, BrazeUser>()
    private var currentUserId: String? = null

    val currentUser: BrazeUser get() = users.getOrPut(currentUserId) { BrazeUser(currentUserId) }

    /** Identifying the anonymous user hands its profile to the new id, as the SDK does */
    fun changeUser(userId: String?) {
        if (currentUserId == null && userId !in users) {
            users.remove(null)?.let { users[userId] = it.also { user -> user.userId = userId } }
        }
        currentUserId = userId
    }

    fun logPushNotificationOpened(campaignId: String) {
        openedPushCampaigns += campaignId
    }

    /**
     * The SDK's part when a push arrives: it asks the app's notification factory for a visible
     * push, then broadcasts the push to the app's receivers with the Braze extras under "extra".
     */
    fun handlePushReceived(notificationExtras: Bundle, appboyExtras: Bundle) {
        if (notificationExtras.containsKey("a") || notificationExtras.containsKey("t")) {
            notificationFactory?.createNotification(BrazeNotificationPayload(notificationExtras, appboyExtras, context))
        }
        context.sendBroadcast(
            Intent(context.packageName + ".intent.APPBOY_PUSH_RECEIVED")
                .setPackage(context.packageName)
                .putExtra("extra", appboyExtras)
        )
    }

    companion object {
        private var instance: Braze? = null
        private var notificationFactory: IAppboyNotificationFactory? = null

        @JvmStatic
        fun getInstance(context: Context): Braze {
            val appContext = context.applicationContext
            // A new instance is built whenever the application context differs. The SDK's
            // getInstance keeps one instance for the process.
            return instance?.takeIf { it.context === appContext } ?: Braze(appContext).also { instance = it }
        }

        @JvmStatic
        fun setCustomBrazeNotificationFactory(factory: IAppboyNotificationFactory?) {
            notificationFactory = factory
        }
    }
}

class BrazeUser(userId: String?) {
    var userId: String? = userId
        internal set

    var email: String? = null
        private set
    val customAttributes = mutableMapOf<String, Any>()
    val subscriptionGroups = mutableSetOf<String>()

    /**
     * Any string, or null, is stored and true returned. The Braze SDK checks the address format
     * and returns false for an invalid one.
     */
    fun setEmail(email: String?): Boolean {
        this.email = email
        return true
    }

    fun setCustomUserAttribute(key: String, value: Any): Boolean {
        customAttributes[key] = value
        return true
    }

    fun addToSubscriptionGroup(subscriptionGroupId: String): Boolean = subscriptionGroups.add(subscriptionGroupId)
}
