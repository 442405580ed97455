/*
 * Drives the splash screen under Robolectric and checks where it leads once its delay runs out.
 * With the walkthrough marked skipped it opens the main screen. Otherwise it opens the onboarding
 * conversation when the config enables it, or shows the tutorial inside the splash, whose pages
 * end by opening the main screen. Each splash is built after startup is awaited, and the tests
 * then advance the main looper's clock so the timed hand-off runs.
 */
package com.torneren.android.app

import android.Manifest
import android.app.Activity
import android.widget.Button
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.activity.SplashActivity
import com.torneren.android.app.df_onboarding.ui.OnboardingConversationActivity
import com.torneren.android.app.feature_location_disclaimer.R as LocationR
import com.torneren.android.app.utils.SharedPrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashTest : AppTest() {

    private fun splash(): Activity {
        awaitStartup()
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    private fun Activity.click(id: Int) {
        // The !! fails the test at once if the button is missing. The looper is idled afterwards
        // so that whatever the click posts has run before the next assertion.
        findViewById<Button>(id)!!.performClick()
        idleMainLooper()
    }

    /**
     * Gives null when nothing was started. Robolectric's nextStartedActivity also takes the intent
     * off its queue, so each start is seen once.
     */
    private fun Activity.opened() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun theSplashLeadsToTheMainScreenTheConversationOrTheTutorial() {
        SharedPrefsUtils.skipWalkthrough = true
        var activity = splash()
        // At 2 999 ms the splash is one millisecond short, so nothing has started yet. The next
        // millisecond fires the hand-off, which pins the delay at exactly 3 s.
        idleMainLooper(2_999)
        assertNull(activity.opened())
        idleMainLooper(1)
        assertEquals(HTVMainAppbarActivity::class.java.name, activity.opened())

        SharedPrefsUtils.skipWalkthrough = false
        activity = splash()
        // The config is changed after the splash is built but before its delay expires, so the
        // choice of screen is made when the delay fires, not when the splash is created.
        app.appConfig = app.appConfig!!.copy(dialogflow_onboarding_enabled = true)
        idleMainLooper(3_000)
        assertEquals(OnboardingConversationActivity::class.java.name, activity.opened())
        assertNotNull(app.chatManager)

        app.appConfig = app.appConfig!!.copy(dialogflow_onboarding_enabled = false)
        activity = splash()
        idleMainLooper(3_000)
        // With onboarding off and the walkthrough not skipped, nothing is started: the tutorial's
        // location page shows inside the splash instead.
        assertNull(activity.opened())
        assertNotNull(activity.findViewById(LocationR.id.onboardingLocationEnableBt))
    }

    @Test
    fun theTutorialShowsLocationThenHamburgerThenTheMainScreen() {
        val activity = splash()
        idleMainLooper(3_000)
        activity.click(LocationR.id.onboardingLocationLaterBt)
        assertNull(activity.findViewById(LocationR.id.onboardingLocationEnableBt))
        // Choosing "later" does not finish the walkthrough; only the tutorial's next button sets
        // it, along with push.
        assertFalse(SharedPrefsUtils.skipWalkthrough)
        activity.click(R.id.tutorialNextBt)
        assertEquals(HTVMainAppbarActivity::class.java.name, activity.opened())
        assertTrue(SharedPrefsUtils.skipWalkthrough && SharedPrefsUtils.pushEnabled)
    }

    @Test
    fun withLocationPermissionTheTutorialIsOnlyHamburger() {
        // With location already granted, the location page is left out.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = splash()
        idleMainLooper(3_000)
        assertNull(activity.findViewById(LocationR.id.onboardingLocationEnableBt))
        activity.click(R.id.tutorialNextBt)
        assertEquals(HTVMainAppbarActivity::class.java.name, activity.opened())
    }
}
