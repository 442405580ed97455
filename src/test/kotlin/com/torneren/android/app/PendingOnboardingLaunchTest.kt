/*
 * Checks that a pending onboarding event stored in preferences makes the main screen open the
 * conversation with that event and clear it. A second event must wait until the activity has gone
 * through stop, not just pause.
 */
package com.torneren.android.app

import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.df_onboarding.ui.OnboardingConversationActivity
import com.torneren.android.app.utils.SharedPrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Alone in its class: OnboardingPendingLaunchManager keeps the first Application of its process
 * (surefire forks a process per test class).
 */
class PendingOnboardingLaunchTest : AppTest() {

    @Test
    fun aPendingEventOpensTheConversationOnTheNextRegularScreenOncePerForeground() {
        SharedPrefsUtils.setPendingOnboardEventType("weather-alerts")
        val main = Robolectric.buildActivity(HTVMainAppbarActivity::class.java).setup()
        // Lets any launch posted within 500 ms of looper time run.
        idleMainLooper(500)
        val opened = shadowOf(main.get()).nextStartedActivity
        assertEquals(OnboardingConversationActivity::class.java.name, opened.component!!.className)
        assertEquals("weather-alerts", opened.getStringExtra(OnboardingConversationActivity.EXTRA_FIRST_EVENT))
        // Launching empties the stored event, so it opens only once.
        assertEquals("", SharedPrefsUtils.getPendingOnboardEventType())

        // the next pending event waits until the app was in the background
        SharedPrefsUtils.setPendingOnboardEventType("severe-weather")
        // Pause then resume keeps the app in the foreground, so nothing is launched.
        main.pause().resume()
        idleMainLooper(500)
        assertNull(shadowOf(main.get()).nextStartedActivity)
        // Stop counts as going to the background, so the next start and resume launch the waiting
        // event.
        main.pause().stop()
        main.start().resume()
        idleMainLooper(500)
        assertEquals("severe-weather", shadowOf(main.get()).nextStartedActivity.getStringExtra(OnboardingConversationActivity.EXTRA_FIRST_EVENT))
    }
}
