/*
 * Starts the main screen and the onboarding conversation screen from a given activity, without
 * finishing that activity.
 */
package com.torneren.android.app.utils

import android.app.Activity
import android.content.Intent
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.activity.SplashActivity
import com.torneren.android.app.df_onboarding.ui.OnboardingConversationActivity

object Navigator {

    fun startMainScreen(activity: Activity) {
        activity.startActivity(Intent(activity, HTVMainAppbarActivity::class.java))
    }

    /** From the splash, the main screen opens once the conversation closes */
    fun startOnboardingConversationActivity(activity: Activity, isInTestMode: Boolean, firstEvent: String) {
        // The three extras use OnboardingConversationActivity's own key constants, so renaming a
        // key there needs no change here. firstEvent is passed on exactly as given, and the
        // calling activity stays on the back stack beneath.
        activity.startActivity(
            Intent(activity, OnboardingConversationActivity::class.java)
                .putExtra(OnboardingConversationActivity.EXTRA_TEST_MODE, isInTestMode)
                .putExtra(OnboardingConversationActivity.EXTRA_FIRST_EVENT, firstEvent)
                .putExtra(OnboardingConversationActivity.EXTRA_OPEN_MAIN_SCREEN_ON_FINISH, activity is SplashActivity)
        )
    }
}
