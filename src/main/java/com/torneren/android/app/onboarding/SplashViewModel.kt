/*
 * Runs the app's splash screen and then routes the user to the main feed, the onboarding
 * conversation or a tutorial pager. After a fixed wait, showSplash reads the walkthrough
 * preference and the remote config flag, then onSplashTimeFinished picks the destination. The
 * pager's position lives in mutableScreenState, and GoToNextPageCommand events from the event bus
 * advance it. Finishing the last page saves preferences so later launches go straight to the feed.
 * Navigation goes out through the two one-shot events, not through screenState.
 */
package com.torneren.android.app.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.support.events.Onboarding
import com.torneren.android.app.support.events.registerToEventBus
import com.torneren.android.app.support.events.unregisterFromEventBus
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.SingleLiveEvent

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

// used for both splash screen and new onboarding
class SplashViewModel : HTVViewModel(AndroidDispatchers) {

    /**
     * Splash is the waiting screen; OnBoarding holds the ordered tutorial pages and the index of
     * the page now shown.
     */
    sealed class State {
        object Splash : State()
        data class OnBoarding(val children: List<TutorialScreenType>, val currentIndex: Int) : State()
    }

    private val mutableScreenState = MutableLiveData<State>()
    val screenState: LiveData<State> get() = mutableScreenState

    // launches onboarding conversation activity
    val launchOnboardingConversationEvent = SingleLiveEvent<Unit>()

    // launches the main feed screen
    val launchActivityEvent = SingleLiveEvent<Unit>()

    /**
     * Subscribing here is paired with the unregister in onCleared, so bus events only reach this
     * view model while it is alive.
     */
    init {
        showSplash()
        registerToEventBus(this)
    }

    override fun onCleared() {
        unregisterFromEventBus(this)
        super.onCleared()
    }

    /**
     * The splash lasts 3000 ms in total: 2500 ms before the preference and config checks, then 500
     * ms more, which gives any early chat start a head start before routing.
     */
    private fun showSplash(): Job = launch(dispatchers.ui) {
        mutableScreenState.value = State.Splash
        delay(2500L)

        val skipWalkthrough = SharedPrefsUtils.skipWalkthrough
        val dialogflowOnboardingEnabled = app.appConfig?.dialogflow_onboarding_enabled == true

        if (!skipWalkthrough && dialogflowOnboardingEnabled) {
            initializeChatManagerPrematurely()
        }

        delay(500L)
        onSplashTimeFinished(skipWalkthrough, dialogflowOnboardingEnabled)
    }

    private fun initializeChatManagerPrematurely() {
        // This runs in GlobalScope, not in this view model's own launch scope, so the chat start
        // is not tied to it.
        GlobalScope.launch(dispatchers.ui) {
            val chatManager = app.initializeNewChatManager()
            chatManager.startChat()
        }
    }

    /**
     * The branches are checked in order: a saved skip wins over the config flag. Without either, a
     * user who lacks location permission gets two pages (Location, Hamburger); one who has it gets
     * only Hamburger.
     */
    private fun onSplashTimeFinished(skipWalkthrough: Boolean, dialogflowOnboardingEnabled: Boolean) {
        when {
            skipWalkthrough -> showMainFeedScreen()
            dialogflowOnboardingEnabled -> showNewOnboardingScreen()
            app.hasLocationPermissions() -> mutableScreenState.postValue(State.OnBoarding(listOf(TutorialScreenType.Hamburger), 0))
            else -> mutableScreenState.postValue(State.OnBoarding(listOf(TutorialScreenType.Location, TutorialScreenType.Hamburger), 0))
        }
    }

    /**
     * If the state is not OnBoarding, for example still Splash, the command goes straight to the
     * main feed.
     */
    @Subscribe
    fun onGoToNextPageCommand(event: Onboarding.GoToNextPageCommand) {
        val state = mutableScreenState.value
        if (state is State.OnBoarding) {
            showNextPage(state)
        } else {
            showMainFeedScreen()
        }
    }

    private fun showNextPage(state: State.OnBoarding) {
        // With two pages, index 0 moves to 1; at index 1, which equals lastIndex, onboarding is
        // complete.
        if (state.currentIndex == state.children.lastIndex)
            onUserCompletedOnboarding()
        else
            mutableScreenState.postValue(state.copy(currentIndex = state.currentIndex + 1))
    }

    private fun onUserCompletedOnboarding() {
        // Setting this flag makes the next launch take the skipWalkthrough branch straight to the
        // main feed.
        SharedPrefsUtils.skipWalkthrough = true
        SharedPrefsUtils.pushEnabled = true
        SharedPrefsUtils.pushSoundEnabled = true
        SharedPrefsUtils.pushVibrateEnabled = true

        showMainFeedScreen()
    }

    private fun showNewOnboardingScreen() {
        launchOnboardingConversationEvent.postValue(Unit)
    }

    private fun showMainFeedScreen() {
        launchActivityEvent.postValue(Unit)
    }
}
