/*
 * Launcher screen that renders SplashViewModel's state into one container and follows its two
 * launch events. Tutorial pages post GoToNextPageCommand when the user is done. The location page
 * first asks for permission and moves on once the result arrives, granted or not. Either launch
 * event finishes this screen, so back does not return to it.
 */
package com.torneren.android.app.activity

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.feature_location_disclaimer.R as LocationR
import com.torneren.android.app.onboarding.SplashViewModel
import com.torneren.android.app.onboarding.TutorialScreenType
import com.torneren.android.app.support.events.Onboarding
import com.torneren.android.app.support.events.post
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.doOnChange

/**
 * The launcher: the splash, then the main screen, the onboarding conversation or the tutorial pages.
 */
class SplashActivity : HTVActivity() {

    private lateinit var viewModel: SplashViewModel
    private lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        container = findViewById(R.id.splashContainer)!!
        viewModel = ViewModelProvider(this)[SplashViewModel::class.java]

        // Each state change swaps the container's content; OnBoarding shows the page at
        // currentIndex of its children, so that index must be in range.
        viewModel.screenState.observe(this) { state ->
            when (state) {
                is SplashViewModel.State.Splash -> show(R.layout.view_splash)
                is SplashViewModel.State.OnBoarding -> showPage(state.children[state.currentIndex])
            }
        }
        doOnChange(viewModel.launchActivityEvent) {
            Navigator.startMainScreen(this)
            finish()
        }
        doOnChange(viewModel.launchOnboardingConversationEvent) {
            // Test mode is off, and WELCOME_EVENT is passed as the first event of the
            // conversation.
            Navigator.startOnboardingConversationActivity(this, false, WELCOME_EVENT)
            finish()
        }
    }

    /**
     * Clearing first keeps one page at a time. With attachToRoot true, inflate returns the
     * container itself, so callers' findViewById searches the new page inside it.
     */
    private fun show(layoutId: Int): View {
        container.removeAllViews()
        return layoutInflater.inflate(layoutId, container, true)
    }

    private fun showPage(page: TutorialScreenType) {
        when (page) {
            TutorialScreenType.Location -> {
                val view = show(LocationR.layout.fragment_location_disclaimer)
                view.findViewById<Button>(LocationR.id.onboardingLocationEnableBt)!!.setOnClickListener {
                    // The answer comes back in onRequestPermissionsResult under LOCATION_REQUEST.
                    requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_REQUEST)
                }
                view.findViewById<Button>(LocationR.id.onboardingLocationLaterBt)!!.setOnClickListener { post(Onboarding.GoToNextPageCommand) }
            }
            TutorialScreenType.Hamburger -> {
                show(R.layout.view_tutorial_hamburger).findViewById<Button>(R.id.tutorialNextBt)!!
                    .setOnClickListener { post(Onboarding.GoToNextPageCommand) }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The page advances whatever the user chose; grantResults is not read.
        if (requestCode == LOCATION_REQUEST) {
            post(Onboarding.GoToNextPageCommand)
        }
    }

    companion object {
        /**
         * Request code that ties a permission result to the location page.
         */
        private const val LOCATION_REQUEST = 1
        /** The agent's event that opens the onboarding conversation */
        const val WELCOME_EVENT = "WELCOME"
    }
}
