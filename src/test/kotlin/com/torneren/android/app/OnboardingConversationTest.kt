/*
 * Drives the onboarding chat end to end against the Dialogflow server and checks which
 * weather-alerts reply the view model picks. The first test opens OnboardingConversationActivity
 * with a first event and clicks the offered chips while polling the view tree for the agent's
 * text. It then checks the Braze user's attributes, id, email and subscription group, the user's
 * messages in the chat manager, and that Close finishes the activity and sets skipWalkthrough. The
 * second test feeds the view model six combinations of checkbox and permission flags and reads
 * which of the four response strings the chat shows.
 */
package com.torneren.android.app

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.braze.Braze
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.torneren.android.app.df_onboarding.presentation.ChatManager
import com.torneren.android.app.df_onboarding.presentation.ChatMessage
import com.torneren.android.app.df_onboarding.presentation.OnboardingConversationViewModel
import com.torneren.android.app.df_onboarding.ui.OnboardingConversationActivity
import com.torneren.android.app.utils.SharedPrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class OnboardingConversationTest : AppTest() {

    /**
     * Depth-first list of the view and all its descendants, with the view itself first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * lastOrNull takes the newest matching view, since the same text can show more than once in
     * the chat.
     */
    private fun View.withText(text: String) = views(this).filterIsInstance<TextView>().lastOrNull { it.text.toString() == text }

    /** Lets the agent answer over loopback until [text] shows */
    private fun View.awaitText(text: String): TextView {
        // Up to 50 rounds of idling the main looper and sleeping 100 ms real time, about five
        // seconds, because the agent's answer arrives on another thread over loopback.
        for (attempt in 1..50) {
            idleMainLooper()
            withText(text)?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("\"$text\" never showed")
    }

    @Test
    fun aConversationWithTheAgentRunsToItsEnd() {
        awaitStartup()
        val intent = Intent(app, OnboardingConversationActivity::class.java)
            .putExtra(OnboardingConversationActivity.EXTRA_FIRST_EVENT, "WELCOME")
        val activity = Robolectric.buildActivity(OnboardingConversationActivity::class.java, intent).setup().get()
        val screen = activity.window.decorView

        screen.awaitText("Hi! Want local news alerts?")
        screen.awaitText("Sure").performClick()
        screen.awaitText("Pick your alerts")
        screen.awaitText("Done").performClick()
        screen.awaitText("Your email for the newsletter?")
        // Pressing Done with breaking news checked must already have set the attributes before the
        // email question.
        val user = Braze.getInstance(app).currentUser
        assertEquals(true, user.customAttributes["breaking_news"])
        assertEquals(false, user.customAttributes["traffic"])

        // single() fails if the screen shows no text field or more than one.
        views(screen).filterIsInstance<EditText>().single().setText("reader@news.example")
        screen.awaitText("Send").performClick()
        screen.awaitText("Thanks, you are all set.")
        // the user's answers show as the user's messages
        assertEquals(
            listOf("Sure", "Breaking News", "reader@news.example"),
            app.chatManager!!.displayedMessages.value!!.filterIsInstance<ChatMessage.Text>().filter { it.isUserMessage }.map { it.text }
        )
        // Fetched again after Send, the address is both the user id and the email.
        val reader = Braze.getInstance(app).currentUser
        assertEquals("reader@news.example" to "reader@news.example", reader.userId to reader.email)
        assertTrue("group-1" in reader.subscriptionGroups)
        assertEquals(true, reader.customAttributes["breaking_news"])

        screen.awaitText("Close").performClick()
        idleMainLooper()
        assertTrue(activity.isFinishing && SharedPrefsUtils.skipWalkthrough)
    }

    @Test
    fun theWeatherAlertsResponseFollowsTheChecksAndPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val chatManager = ChatManager.create(app)
        val viewModel = OnboardingConversationViewModel(chatManager, true, "")
        // Posts one alerts answer and returns the reply text. The reply is searched only among
        // messages added after the call and is returned without its heard prefix.
        fun answer(checked: Boolean, location: Boolean, canAsk: Boolean, background: Boolean, canAskBackground: Boolean, asked: Boolean): String {
            val alerts = ChatMessage.AlertsObject(
                checkboxStates = listOf(ChatMessage.AlertsObject.AlertCheckboxState(AlertsStandardItem(name = "Lightning", type = "lightning"), checked)),
                didSubscribeResponseSet = ChatMessage.ResponseSet("wx-authorized", "wx-denied", "wx-not-determined"),
                didNotSubscribeResponse = "wx-none"
            )
            val before = chatManager.displayedMessages.value!!.size
            viewModel.onWxAlertsObjectAnswered(alerts, location, canAsk, background, canAskBackground, asked)
            for (attempt in 1..50) {
                idleMainLooper()
                val reply = chatManager.displayedMessages.value!!.drop(before).filterIsInstance<ChatMessage.Text>()
                    .firstOrNull { it.text.startsWith("heard") }
                if (reply != null) return reply.text.removePrefix("heard ")
                Thread.sleep(100)
            }
            throw AssertionError("no reply")
        }
        // Arguments are checked, location, canAsk, background, canAskBackground and asked.
        // Unchecked alerts give wx-none whatever the permissions.
        assertEquals("wx-none", answer(false, true, true, true, true, true))
        // Location and background both held give authorized. Missing one while either can still be
        // asked, or before anything was asked, gives not-determined. Nothing held, nothing askable
        // and already asked gives denied.
        assertEquals("wx-authorized", answer(true, true, false, true, false, true))
        assertEquals("wx-not-determined", answer(true, false, true, false, false, true))
        assertEquals("wx-not-determined", answer(true, true, false, false, true, true))
        assertEquals("wx-not-determined", answer(true, false, false, false, false, false))
        assertEquals("wx-denied", answer(true, false, false, false, false, true))
    }
}
