/*
 * Collects debug log lines from the chat manager into a LiveData list, and forwards requests to
 * start a chat, send a welcome event or send dummy messages, each in its own launched coroutine.
 */
package com.torneren.android.app.df_onboarding.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.utils.AndroidDispatchers
import kotlinx.coroutines.launch

class DialogFlowTestViewModel(
    private val chatManager : ChatManager
) : HTVViewModel(AndroidDispatchers) {

    /**
     * Holds every received debug line; logMessages publishes this same list instance.
     */
    private val logs = mutableListOf<String>()

    private val _logMessages = MutableLiveData<List<String>>()
    val logMessages : LiveData<List<String>>
        get() = _logMessages

    init {
        // Gives observers an empty list before any log arrives.
        _logMessages.value = logs

        // Each line arrives on the UI dispatcher, so the list is appended and the LiveData value
        // set on the main thread.
        subscribeTo(chatManager.debugLogsChannel, dispatchers.ui) {
            logs.add(it)
            _logMessages.value = logs
        }

    }

    fun startSession() {
        launch {
            chatManager.startChat()
        }
    }

    fun sendWelcomeEvent() {
        launch {
            chatManager.sendWelcomeEvent()
        }
    }

    fun showHardcodedDummySentMessages() {
        launch {
            chatManager.sendSomeDummyMessages()
        }
    }
}
