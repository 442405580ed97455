/*
 * Runs an onboarding chat: it starts the chat through chatManager, sends the first event, and then
 * turns each user action into a DialogFlow request. Those actions are alert checkboxes, question
 * answers, an email entry and the result of a location permission request. Most requests send one
 * text to DialogFlow while showing a different, readable text as the user's message.
 * weatherAlertsStates is shared state: onWxAlertsObjectAnswered fills it, and
 * subscribeToWeatherAlerts reads it later, so a subscription only happens after that answer.
 * Finishing sets the push preferences and then fires finishOnboardingEvent.
 */
package com.torneren.android.app.df_onboarding.presentation

import androidx.annotation.VisibleForTesting
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.log
import com.elnefen.dialogflow.domain.model.DetectIntentResponse
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.torneren.android.app.ads_analytics.HTVEventTrackingUtils
import com.torneren.android.app.application.Application
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.push.UserPushSubscriptions
import com.torneren.android.app.utils.AndroidDispatchers
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.HTVBackgroundLocationWorker
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.SingleLiveEvent
import com.torneren.android.app.utils.WeatherAlertsEnablerImpl
import com.torneren.android.app.utils.location.ActiveZipTracker
import com.torneren.android.app.utils.location.LocationDisclaimerManager
import kotlinx.coroutines.launch

class OnboardingConversationViewModel(
    private val chatManager: ChatManager,
    private val isInTestMode: Boolean,
    private val firstEventToSend: String
): HTVViewModel(AndroidDispatchers) {

    /**
     * Alert checkbox states from the latest weather-alerts answer. The list stays empty until
     * onWxAlertsObjectAnswered runs, and while it is empty subscribeToWeatherAlerts returns at
     * once.
     */
    private var weatherAlertsStates: List<ChatMessage.AlertsObject.AlertCheckboxState> = emptyList()

    val finishOnboardingEvent = SingleLiveEvent<Boolean>()

    val chatMessages by chatManager::displayedMessages

    init {
        // In test mode the chat is neither started nor sent its first event. Outside test mode
        // startChat must finish before the first event is sent, which is why both run in order in
        // one coroutine.
        if(!isInTestMode){
            launch {
                chatManager.startChat()
                chatManager.sendEvent(firstEventToSend)
            }
        }
    }

    fun onCloseClicked() = onUserCompletedOnboarding()

    private fun onUserCompletedOnboarding() {
        SharedPrefsUtils.skipWalkthrough = true
        SharedPrefsUtils.pushEnabled = true
        SharedPrefsUtils.pushSoundEnabled = true
        SharedPrefsUtils.pushVibrateEnabled = true
        // Observers receive true normally and false in test mode; the preferences above are
        // written in both cases.
        finishOnboardingEvent.value = !isInTestMode
    }

    fun onAlertsObjectAnswered(alertsObject: ChatMessage.AlertsObject){
        // Only AlertCheckboxState entries count toward subscriptions. getCheckedAlertsNames later
        // reads every checked CheckboxState, including other kinds.
        val alerts = alertsObject.checkboxStates.filterIsInstance(ChatMessage.AlertsObject.AlertCheckboxState::class.java)
        updateAlertStatesOnBrazeAndLocalStorage(alerts)

        // If at least one alert is checked, the authorized response is sent; if none is checked or
        // the list is empty, didNotSubscribeResponse is sent.
        val didAnyAlertGetChecked = alerts.firstOrNull { it.isChecked }
        val responseToSend = didAnyAlertGetChecked?.let {
            alertsObject.didSubscribeResponseSet.authorized
        }?: run {
            alertsObject.didNotSubscribeResponse
        }
        answerAlertsObject(alertsObject, responseToSend)
    }

    fun onWxAlertsObjectAnswered(
        alertsObject: ChatMessage.AlertsObject,
        hasLocationPermission: Boolean,
        canStillAskLocationPermission: Boolean,
        hasBackgroundLocationPermission: Boolean,
        canStillAskBackgroundLocationPermission: Boolean,
        wasEverAskedLocationPermission: Boolean
    ) {
        // Stored so that a later permission result or email entry can subscribe with these
        // choices.
        weatherAlertsStates = alertsObject.checkboxStates.filterIsInstance(ChatMessage.AlertsObject.AlertCheckboxState::class.java)

        // Subscribes right away only when both foreground and background location are granted;
        // otherwise it waits for onLocationPermissionRequestFinished.
        if(hasLocationPermission && hasBackgroundLocationPermission){
            launch { subscribeToWeatherAlerts() }
        }
        // Example: an alert is checked, foreground location is missing and can still be asked, so
        // notDetermined is sent. Another: foreground is granted, background is missing and can no
        // longer be asked, and the user was asked before, so denied is sent.
        val responseToSend = if(weatherAlertsStates.firstOrNull { it.isChecked } == null){
            alertsObject.didNotSubscribeResponse
        }else{
            if(hasLocationPermission && hasBackgroundLocationPermission) {
                alertsObject.didSubscribeResponseSet.authorized
            }else if(!hasLocationPermission && canStillAskLocationPermission) {
                alertsObject.didSubscribeResponseSet.notDetermined
            }else if(!hasBackgroundLocationPermission && canStillAskBackgroundLocationPermission) {
                alertsObject.didSubscribeResponseSet.notDetermined
            }else{
                if (!wasEverAskedLocationPermission) {
                    // If it's never been asked, it's "not determined"
                    alertsObject.didSubscribeResponseSet.notDetermined
                } else {
                    alertsObject.didSubscribeResponseSet.denied
                }
            }
        }

        answerAlertsObject(alertsObject, responseToSend)
    }

    private fun answerAlertsObject(
        alertsObject: ChatMessage.AlertsObject,
        textToSend: String
    ) {
        launch {
            // The message shown as the user's reply is the text of each checked box, joined by
            // newlines.
            val checkedAlertsNames = getCheckedAlertsNames(alertsObject.checkboxStates)
            // Clears any earlier error flag before retrying, and sets it again only if the send
            // fails.
            chatManager.replaceMessage(alertsObject.id, alertsObject.copy(hasError = false))
            val result = sendTextToDialogFlowButDisplayAnother(textToSend, checkedAlertsNames)
            if (result is Either.Left) {
                chatManager.replaceMessage(alertsObject.id, alertsObject.copy(hasError = true))
            }
        }
    }

    fun onQuestionAnswered(
        questionAnswer: ChatMessage.QuestionAnswer,
        answer: ChatMessage.QuestionAnswer.Answer,
        hasLocationPermissions: Boolean,
        wasEverAskedLocationPermission: Boolean
    ) {
        launch {
            chatManager.replaceMessage(questionAnswer.id, questionAnswer.copy(hasError = false))

            // The order matters: a granted permission gives authorized, then an earlier request
            // gives denied, and only a user who was never asked gets notDetermined.
            val textToSend = if (hasLocationPermissions) {
                answer.responseSet.authorized
            } else if (wasEverAskedLocationPermission) {
                answer.responseSet.denied
            } else {
                answer.responseSet.notDetermined
            }
            val textToDisplayAsSent = answer.text

            val result = sendTextToDialogFlowButDisplayAnother(textToSend, textToDisplayAsSent)
            if (result is Either.Left) {
                // On failure the original question message is restored, not one marked with
                // hasError.
                chatManager.replaceMessage(questionAnswer.id, questionAnswer)
            }
        }
    }

    fun onKeyboardEntrySubmitted(
        text: String,
        hasLocationPermissions: Boolean,
        hasBackgroundLocationPermission: Boolean
    ) {
        log { "onKeyboardEntrySubmitted: $text" }
        // Acts only if an EmailEntry message is displayed, using the first one. grantedResponse is
        // sent whether or not the typed text is a valid email.
        chatMessages.value?.filterIsInstance(ChatMessage.EmailEntry::class.java)?.firstOrNull()?.let {
            launch {
                chatManager.eraseMessage(it)
                sendTextToDialogFlowButDisplayAnother(it.grantedResponse, text)

                if (DataUtils.isEmailValid(text)) {
                    log { "$text is a valid email" }
                    HTVEventTrackingUtils.setUserEmail(text)
                    HTVEventTrackingUtils.sendAddedToSubscriptionGroupEvent(app.appConfig?.dialogflow_subscription_group_id)
                    HTVEventTrackingUtils.changeUser(text)

                    // Push attributes are set again after the tracked user changes to this email.
                    setAttributesAgain(hasLocationPermissions, hasBackgroundLocationPermission)
                }
            }
        }
    }

    @VisibleForTesting
    suspend fun setAttributesAgain(hasLocationPermissions: Boolean, hasBackgroundLocationPermission: Boolean) {
        UserPushSubscriptions.getInstance().setPushAlertsAttributesAgain()
        if (hasLocationPermissions && hasBackgroundLocationPermission) {
            // Launched as its own coroutine, so this suspend function returns without waiting for
            // the subscription.
            launch{subscribeToWeatherAlerts()}
        }
    }

    fun onLocationPermissionRequestFinished(
        hasLocationPermissions: Boolean,
        hasBackgroundLocationPermission: Boolean
    ){
        chatMessages.value?.filterIsInstance(ChatMessage.OSLocationPermission::class.java)
            ?.firstOrNull()
            ?.let { osLocationPermission ->
                if (hasLocationPermissions) {
                    // Falls back to version -1 when the app config or its disclaimer version is
                    // missing.
                    val version = Application.instance.appConfig?.location_disclaimer_version ?: -1
                    LocationDisclaimerManager.onUserAcceptedLocationDisclaimer(version)
                    ActiveZipTracker.updateCurrentUserLocation()
                }
                launch {
                    chatManager.eraseMessage(osLocationPermission)
                    // Foreground-only permission still produces deniedResponse in the chat, even
                    // though the disclaimer was accepted and the location updated above.
                    if (hasLocationPermissions && hasBackgroundLocationPermission) {
                        chatManager.sendText(osLocationPermission.grantedResponse, false)
                        subscribeToWeatherAlerts()
                    } else {
                        chatManager.sendText(osLocationPermission.deniedResponse, false)
                    }
                }
            }
    }

    @VisibleForTesting
    suspend fun subscribeToWeatherAlerts(){
        // Nothing is subscribed and no jobs are scheduled until a weather-alerts answer has been
        // stored.
        if(weatherAlertsStates.isEmpty()) {
            return
        }
        weatherAlertsStates.filter { it.isChecked }.forEach { checkboxState ->
            when (checkboxState.alert.type ?: return@forEach) {
                AlertsStandardItem.TYPE_WEATHER -> WeatherAlertsEnablerImpl().toggleSevereWeatherAlerts(true,false)
                AlertsStandardItem.TYPE_LIGHTNING -> WeatherAlertsEnablerImpl().toggleLightningNearbyAlerts(true,false,false)
                AlertsStandardItem.TYPE_PRECIPITATION -> WeatherAlertsEnablerImpl().toggleStormApproachingAlerts(true,false,false)
            }
        }
        // Runs once after the loop whenever the stored list is not empty, even if no box was
        // checked.
        HTVEventTrackingUtils.updateBrazeCurrentZip()
        HTVBackgroundLocationWorker.scheduleJobs()
    }

    /** Displays one text in the chat as sent while sending another text to DialogFlow.
     * Returns the result of sending the text to DialogFlow. */
    @VisibleForTesting
    suspend fun sendTextToDialogFlowButDisplayAnother(textToSend: String, textToDisplayAsSent: String): Either<Throwable, DetectIntentResponse> {
        // The user's message is displayed first, then the other text is sent; a failed send comes
        // back as Either.Left.
        chatManager.displayMessages(listOf(ChatMessage.Text(text = textToDisplayAsSent, isUserMessage = true)))
        return chatManager.sendText(textToSend, false)
    }

    private fun updateAlertStatesOnBrazeAndLocalStorage(alerts: List<ChatMessage.AlertsObject.AlertCheckboxState>){
        // Maps each alert to its checked flag; if the same alert appears twice, toMap keeps the
        // later entry.
        UserPushSubscriptions.getInstance().updateAlertSubscriptions(
            alerts.map { Pair(it.alert, it.isChecked) }.toMap()
        )
    }

    private fun getCheckedAlertsNames(
        alertCheckboxStates: List<ChatMessage.AlertsObject.CheckboxState>
    ): String = alertCheckboxStates.filter { it.isChecked }.joinToString(separator = "\n") { it.text }
}
