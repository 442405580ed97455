/*
 * Sends pushes through Braze's handlePushReceived and checks the posted notifications and the
 * router activity. A push's notification extras use t for the title, a for the message, cid for
 * the campaign and uri for a link. The Braze extras may carry a deeplink, uninstall tracking or a
 * silent type. The router tests start NotificationRouterActivity directly and check that it logs
 * the opened campaign, finishes and starts the next screen: the link itself, the main screen when
 * there is no link, or the redirect target of a click-tracking link.
 */
package com.torneren.android.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.core.os.bundleOf
import com.braze.Braze
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.activity.NotificationRouterActivity
import com.torneren.android.app.utils.QuietModePushSettings
import com.torneren.android.app.utils.SharedPrefsUtils
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    private val braze get() = Braze.getInstance(app)
    /**
     * A getter, so the shadow's notification list is read fresh on each access.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * Two bundles: notificationExtras for the notification itself, and braze for Braze's own
     * extras.
     */
    private fun push(vararg notificationExtras: Pair<String, String>, braze: Map<String, String> = emptyMap()) =
        this.braze.handlePushReceived(bundleOf(*notificationExtras), bundleOf(*braze.toList().toTypedArray()))

    @Test
    fun aPushShowsOnTheSettingsChannelAndItsTapOpensTheRouter() {
        push("t" to "Storm warning", "a" to "Heavy rain tonight", "cid" to "campaign-1", "uri" to "https://news.example/a/1")
        val notification = notifications.single()
        assertEquals("new_notif_chan_general", notification.channelId)
        assertEquals("Storm warning", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Heavy rain tonight", notification.extras.getString(Notification.EXTRA_TEXT))
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(NotificationRouterActivity::class.java.name, tap.component!!.className)
        assertEquals(Uri.parse("https://news.example/a/1"), tap.data)
        assertEquals("campaign-1", tap.getStringExtra("cid"))
    }

    @Test
    fun theReceiverFallsBackToTheDefaultTitleAndPrefersTheBrazeDeeplink() {
        push("a" to "Road closed", "uri" to "https://news.example/uri", braze = mapOf("deeplink" to "https://news.example/deeplink"))
        // The uninstall-tracking push must not post, so single() also proves the first push was
        // the only one shown.
        push("a" to "Uninstall check", braze = mapOf("appboy_uninstall_tracking" to "true"))
        val notification = notifications.single()
        // With no t extra the default title fills in, and the Braze deeplink wins over uri.
        assertEquals("Breaking News", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Uri.parse("https://news.example/deeplink"), shadowOf(notification.contentIntent).savedIntent.data)
    }

    @Test
    fun noPushShowsInQuietHours() {
        val now = Calendar.getInstance()
        QuietModePushSettings(app).apply {
            // The range runs from minute 00 to minute 59 of the current hour, so the moment of the
            // push falls inside it.
            startTimePush = "%02d:00".format(now.get(Calendar.HOUR_OF_DAY))
            endTimePush = "%02d:59".format(now.get(Calendar.HOUR_OF_DAY))
            pushQuietModeEnabled = true
        }
        push("t" to "Storm warning", "a" to "Heavy rain tonight")
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun silentPushesStoreTheOnboardingEventAndTheRatingRequest() {
        // A dialogflow-event stores its event name, request-rating sets the ratings flag in
        // htv_prefs, and an unknown type changes nothing. None of the three posts a notification.
        push(braze = mapOf("type" to "dialogflow-event", "event-name" to "weather-alerts"))
        push(braze = mapOf("type" to "request-rating"))
        push(braze = mapOf("type" to "unknown", "event-name" to "other"))
        idleMainLooper()
        assertEquals("weather-alerts", SharedPrefsUtils.getPendingOnboardEventType())
        assertTrue(app.getSharedPreferences("htv_prefs", 0).getBoolean("show_store_ratings_popup", false))
        assertTrue(notifications.isEmpty())
    }

    private fun route(link: String?): Intent {
        val intent = Intent(app, NotificationRouterActivity::class.java).setData(link?.let(Uri::parse)).putExtra("cid", "campaign-2")
        val router = Robolectric.buildActivity(NotificationRouterActivity::class.java, intent).setup().get()
        var next: Intent? = null
        for (attempt in 1..50) {
            idleMainLooper()
            // The router may start its next screen later, so this polls for up to about five
            // seconds.
            next = shadowOf(router).nextStartedActivity ?: run { Thread.sleep(100); null }
            if (next != null) break
        }
        assertTrue(router.isFinishing)
        // Exactly one opened campaign per route, taken from the cid extra.
        assertEquals(listOf("campaign-2"), braze.openedPushCampaigns)
        return next!!
    }

    @Test
    fun theRouterHandsAPlainLinkOn() {
        val shown = route("https://news.example/story/7")
        assertEquals(Intent.ACTION_VIEW, shown.action)
        assertEquals(Uri.parse("https://news.example/story/7"), shown.data)
    }

    @Test
    fun theRouterOpensTheMainScreenForAPushWithoutALink() {
        assertEquals(HTVMainAppbarActivity::class.java.name, route(null).component!!.className)
    }

    @Test
    fun theRouterResolvesAClickTrackingLinkThroughItsRedirect() {
        // the redirect host stand-in answers as the proxy of the tracking host
        System.setProperty("http.proxyHost", "localhost")
        // The redirect server acts as the HTTP proxy, so the request to clicks.news.example
        // reaches it and gets its /l/42 redirect. The finally clears both properties.
        System.setProperty("http.proxyPort", Uri.parse(TestServers.redirects.url).port.toString())
        try {
            assertEquals(Uri.parse("https://news.example/story/42"), route("http://clicks.news.example/l/42").data)
        } finally {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
        }
    }
}
