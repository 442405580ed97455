/*
 * Renders the chat messages as a column of plain views. It forwards each answer to
 * OnboardingConversationViewModel together with the current location permission state. It reuses
 * the application's chat manager, so the session outlives this screen. When an
 * OSLocationPermission row appears it asks for foreground, then background, location and reports
 * the outcome. It closes when the view model signals the end, opening the main screen first if the
 * intent asked for that.
 */
package com.torneren.android.app.df_onboarding.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.elnefen.android.hub.androidutils.permissions.hasLocationPermissions
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.df_onboarding.presentation.ChatMessage
import com.torneren.android.app.df_onboarding.presentation.OnboardingConversationViewModel
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.kotlinextensions.isPermissionGranted

/**
 * The onboarding conversation with the DialogFlow agent: it shows the chat and hands every answer
 * to [OnboardingConversationViewModel].
 */
class OnboardingConversationActivity : HTVActivity() {

    private lateinit var viewModel: OnboardingConversationViewModel
    private lateinit var messagesContainer: LinearLayout
    /**
     * Id of the permission row already asked about, so rebuilding the list does not ask again.
     */
    private var askedPermissionMessageId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_conversation)
        messagesContainer = findViewById(R.id.chatMessagesContainer)!!

        // Reuses an open chat, so its session and shown messages carry over; otherwise the
        // application makes and keeps a new one.
        val chatManager = app.chatManager ?: app.initializeNewChatManager()
        val isInTestMode = intent.getBooleanExtra(EXTRA_TEST_MODE, false)
        // Without the extra, the first event is an empty string.
        val firstEvent = intent.getStringExtra(EXTRA_FIRST_EVENT) ?: ""
        // The factory runs only when no view model is kept for this screen, so a rotation keeps
        // the same one and its chat.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                OnboardingConversationViewModel(chatManager, isInTestMode, firstEvent) as T
        }).get(OnboardingConversationViewModel::class.java)

        findViewById<Button>(R.id.onboardingCloseBt)!!.setOnClickListener { viewModel.onCloseClicked() }
        viewModel.chatMessages.observe(this) { showMessages(it) }
        // A false value is ignored; only true closes the screen.
        doOnChange(viewModel.finishOnboardingEvent) { shouldFinish ->
            if (shouldFinish) {
                if (intent.getBooleanExtra(EXTRA_OPEN_MAIN_SCREEN_ON_FINISH, false)) {
                    Navigator.startMainScreen(this)
                }
                finish()
            }
        }
    }

    private fun showMessages(messages: List<ChatMessage>) {
        // Every change rebuilds all rows from scratch, so unsent ticks and typed text do not
        // survive a list change.
        messagesContainer.removeAllViews()
        messages.forEach { message ->
            messagesContainer.addView(
                when (message) {
                    is ChatMessage.Text -> textView(message.text, message.isUserMessage)
                    is ChatMessage.QuestionAnswer -> questionAnswerView(message)
                    is ChatMessage.AlertsObject -> alertsView(message)
                    is ChatMessage.EmailEntry -> emailEntryView()
                    is ChatMessage.OSLocationPermission -> {
                        // Runs during rendering; the id guard in askLocationPermission stops
                        // rebuilds from asking again.
                        askLocationPermission(message)
                        textView(getString(R.string.onboarding_location_permission_asked), false)
                    }
                }
            )
        }
    }

    private fun textView(text: String, isUserMessage: Boolean) = TextView(this).apply {
        this.text = text
        // Padding is in pixels.
        setPadding(24, 16, 24, 16)
        // The user's messages stand on the right, the agent's on the left
        gravity = if (isUserMessage) Gravity.END else Gravity.START
        setTextColor(ContextCompat.getColor(context, if (isUserMessage) R.color.chat_user_text else R.color.chat_agent_text))
        setBackgroundResource(if (isUserMessage) R.color.chat_user_background else R.color.chat_agent_background)
    }

    private fun column(vararg views: View) = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        views.forEach { addView(it) }
    }

    private fun errorText() = textView(getString(R.string.onboarding_send_failed), false)

    private fun questionAnswerView(message: ChatMessage.QuestionAnswer): View {
        val answers = message.answers.map { answer ->
            Button(this).apply {
                text = answer.text
                setOnClickListener {
                    // The permission state is read at tap time, not when the row was built.
                    viewModel.onQuestionAnswered(message, answer, hasLocationPermissions(), SharedPrefsUtils.wasLocationPermissionAsked)
                }
            }
        }
        // errorText is built every time but added only when hasError is set.
        return column(*(answers + listOfNotNull(errorText().takeIf { message.hasError })).toTypedArray())
    }

    private fun alertsView(message: ChatMessage.AlertsObject): View {
        val checkBoxes = message.checkboxStates.map { state ->
            CheckBox(this).apply {
                text = state.text
                isChecked = state.isChecked
            }
        }
        val done = Button(this).apply {
            setText(R.string.onboarding_alerts_done)
            // Reads the boxes' states at tap time, in the same order as checkboxStates.
            setOnClickListener { onAlertsAnswered(message, checkBoxes.map { it.isChecked }) }
        }
        return column(*(checkBoxes + done + listOfNotNull(errorText().takeIf { message.hasError })).toTypedArray())
    }

    private fun onAlertsAnswered(message: ChatMessage.AlertsObject, checked: List<Boolean>) {
        // zip pairs by position, and both lists come from checkboxStates, so their lengths match.
        // Example: states [A ticked, B not], and the user unticks A and ticks B, so checked is
        // [false, true] and the copies are A(false), B(true).
        val states = message.checkboxStates.zip(checked) { state, isChecked ->
            if (state is ChatMessage.AlertsObject.AlertCheckboxState) state.copy(isChecked = isChecked) else state
        }
        val answered = message.copy(checkboxStates = states)
        // Any alert whose type is not TYPE_STANDARD makes this a weather alerts answer, which
        // carries the location details.
        val isWeatherAlerts = states.filterIsInstance<ChatMessage.AlertsObject.AlertCheckboxState>()
            .any { it.alert.type != AlertsStandardItem.TYPE_STANDARD }
        if (isWeatherAlerts) {
            // shouldShowRequestPermissionRationale is false both before the first ask and after a
            // permanent denial, so the asked flag tells them apart: never asked gives true, denied
            // once gives true, denied for good gives false. Below Android Q there is no background
            // permission, so that flag falls back to !asked.
            val asked = SharedPrefsUtils.wasLocationPermissionAsked
            viewModel.onWxAlertsObjectAnswered(
                answered,
                hasLocationPermission = hasLocationPermissions(),
                canStillAskLocationPermission = !asked || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION),
                hasBackgroundLocationPermission = hasBackgroundLocationPermission(),
                canStillAskBackgroundLocationPermission = !asked || backgroundPermission()?.let { shouldShowRequestPermissionRationale(it) } == true,
                wasEverAskedLocationPermission = asked
            )
        } else {
            viewModel.onAlertsObjectAnswered(answered)
        }
    }

    private fun emailEntryView(): View {
        val email = EditText(this).apply { setHint(R.string.onboarding_email_hint) }
        val send = Button(this).apply {
            setText(R.string.onboarding_email_send)
            setOnClickListener {
                // The typed text goes as is; nothing checks it here.
                viewModel.onKeyboardEntrySubmitted(email.text.toString(), hasLocationPermissions(), hasBackgroundLocationPermission())
            }
        }
        return column(email, send)
    }

    /** Asks the OS for location permission once per message: foreground first, then background */
    private fun askLocationPermission(message: ChatMessage.OSLocationPermission) {
        // Guards against asking twice for the same row, since showMessages runs on every change.
        if (askedPermissionMessageId == message.id) return
        askedPermissionMessageId = message.id
        // Set before the request, so later answers see the permission as asked.
        SharedPrefsUtils.wasLocationPermissionAsked = true
        requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), FOREGROUND_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val background = backgroundPermission()
        // After the foreground answer, Android Q and above ask for background location only when
        // foreground was granted and background is still missing. Every other case, including the
        // background answer, reports the final state. Example: foreground granted and background
        // denied gives two dialogs, then one report.
        if (requestCode == FOREGROUND_REQUEST && hasLocationPermissions() && background != null && !isPermissionGranted(background)) {
            requestPermissions(arrayOf(background), BACKGROUND_REQUEST)
        } else {
            viewModel.onLocationPermissionRequestFinished(hasLocationPermissions(), hasBackgroundLocationPermission())
        }
    }

    /**
     * Null below Android Q, where the foreground permission also covers background use.
     */
    private fun backgroundPermission(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.ACCESS_BACKGROUND_LOCATION else null

    /**
     * Below Q this equals hasLocationPermissions, because null != false is true; on Q and above,
     * both foreground and background must be granted.
     */
    private fun hasBackgroundLocationPermission() =
        hasLocationPermissions() && backgroundPermission()?.let { isPermissionGranted(it) } != false

    companion object {
        /**
         * Intent extra keys that onCreate reads.
         */
        const val EXTRA_TEST_MODE = "isInTestMode"
        const val EXTRA_FIRST_EVENT = "firstEvent"
        const val EXTRA_OPEN_MAIN_SCREEN_ON_FINISH = "openMainScreenOnFinish"
        /**
         * Separate codes tell the two permission results apart in onRequestPermissionsResult.
         */
        private const val FOREGROUND_REQUEST = 1
        private const val BACKGROUND_REQUEST = 2
    }
}
