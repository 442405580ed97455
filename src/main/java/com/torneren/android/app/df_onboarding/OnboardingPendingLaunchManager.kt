/*
 * Watches activity resumes and launches an onboarding conversation whose event type was stored in
 * shared preferences. startMonitoring must run first to register the lifecycle callbacks and the
 * event-bus subscription. The first qualifying resume clears shouldKeepChecking, then reads and
 * clears the pending type. If a type was stored, it starts a new chat and opens the onboarding
 * activity. Backgrounding sets the flag again, so the next foreground resume checks once more.
 */
package com.torneren.android.app.df_onboarding

import android.app.Activity
import android.app.Application
import com.torneren.android.app.activity.SplashActivity
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.df_onboarding.ui.OnboardingConversationActivity
import com.torneren.android.app.locationdisclaimer.LocationDisclaimerActivity
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.DefaultActivityLifecycleCallbacks
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

object OnboardingPendingLaunchManager : Application.ActivityLifecycleCallbacks by DefaultActivityLifecycleCallbacks() {

    val app: com.torneren.android.app.application.Application by lazy {
        com.torneren.android.app.application.Application.instance
    }

    /**
     * Starts true, so the first qualifying resume after monitoring begins runs a check.
     */
    private var shouldKeepChecking = true

    fun startMonitoring() {
        app.registerActivityLifecycleCallbacks(this)
        registerToEventBus()
    }

    override fun onActivityResumed(activity: Activity) {
        if (shouldKeepChecking) {
            // Skips the splash, location disclaimer and onboarding screens, so the check waits for
            // a regular HTVActivity.
            if (activity is HTVActivity
                && activity !is SplashActivity
                && activity !is LocationDisclaimerActivity
                && activity !is OnboardingConversationActivity
            ) {
                checkIfHasPendingConversationEventToLaunch(activity)
            }
        }
    }

    @Subscribe
    fun onAppBackground(event: AppStateEvent.OnAppBackgroundedEvent) {
        this.shouldKeepChecking = true
    }

    private fun checkIfHasPendingConversationEventToLaunch(activity: HTVActivity) {
        Timber.tag(LOG_TAG).i("checking if there's a pending DialogFlow event received previously in a silent push that we should launch.")
        // Cleared before preferences are read, so the check runs once per foreground period even
        // when nothing is pending.
        this.shouldKeepChecking = false

        val pendingEventType = SharedPrefsUtils.getPendingOnboardEventType()
        if (pendingEventType.isNotBlank()) {
            // Cleared before the launch, so the same event is not shown on a later check.
            SharedPrefsUtils.setPendingOnboardEventType("")

            Timber.tag(LOG_TAG).i("preparing to show Onboarding screen")
            GlobalScope.launch(AndroidDispatchers.ui) {
                val manager = app.initializeNewChatManager()
                manager.startChat()
                // Waits 500 ms after startChat before navigating.
                delay(500)
                Navigator.startOnboardingConversationActivity(activity, false, pendingEventType)
            }
        }
    }
}
