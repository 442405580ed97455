/*
 * Holds one session id and the list of shown messages as LiveData. Sending an event or a text
 * calls DialogFlow with that session, then appends the reply's texts and recognised payloads. A
 * failed send adds nothing, and the failure is returned to the caller. Every edit rebuilds the
 * list from the current value, so edits must run one after another on the main thread.
 */
package com.torneren.android.app.df_onboarding.presentation

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnefen.android.hub.Either
import com.elnefen.dialogflow.data.DialogFlowClient
import com.elnefen.dialogflow.domain.model.DetectIntentResponse
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torneren.android.app.R
import com.torneren.android.app.utils.serverUrl
import java.util.UUID

/**
 * One DialogFlow session of the onboarding conversation and the messages it shows. Its members
 * run on the main thread.
 */
class ChatManager(private val dialogFlowClient: DialogFlowClient) {

    /**
     * Created lazily by startChat or by the first send, then kept, so all requests share one agent
     * session.
     */
    private var sessionId: String? = null

    private val mutableDisplayedMessages = MutableLiveData<List<ChatMessage>>(emptyList())
    val displayedMessages: LiveData<List<ChatMessage>> get() = mutableDisplayedMessages

    /**
     * Read fresh for each edit; setValue is synchronous, so each edit sees the one before it.
     */
    private val messages get() = mutableDisplayedMessages.value.orEmpty()

    /** Opens the session; a started chat keeps its session */
    fun startChat() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString()
        }
    }

    suspend fun sendEvent(eventName: String): Either<Throwable, DetectIntentResponse> =
        showReply(dialogFlowClient.detectIntentFromEvent(session(), eventName))

    suspend fun sendText(text: String, showAsUserMessage: Boolean): Either<Throwable, DetectIntentResponse> {
        // Shown before the request, so the user's text stays even when the request fails.
        if (showAsUserMessage) {
            displayMessages(listOf(ChatMessage.Text(text = text, isUserMessage = true)))
        }
        return showReply(dialogFlowClient.detectIntentFromText(session(), text))
    }

    fun displayMessages(newMessages: List<ChatMessage>) {
        // setValue throws when called off the main thread, so suspending callers must resume on
        // it.
        mutableDisplayedMessages.value = messages + newMessages
    }

    fun replaceMessage(id: String, message: ChatMessage) {
        mutableDisplayedMessages.value = messages.map { if (it.id == id) message else it }
    }

    fun eraseMessage(message: ChatMessage) {
        mutableDisplayedMessages.value = messages.filter { it.id != message.id }
    }

    /**
     * Lets a send work even when startChat was never called.
     */
    private fun session(): String = sessionId ?: UUID.randomUUID().toString().also { sessionId = it }

    private fun showReply(result: Either<Throwable, DetectIntentResponse>): Either<Throwable, DetectIntentResponse> {
        if (result is Either.Right) {
            // For each fulfillment message, its texts come first, then its payload if it is
            // recognised. Example: texts ["Hi", "Pick one"] with a question_answer payload add
            // three messages in that order.
            displayMessages(result.value.queryResult?.fulfillmentMessages.orEmpty().flatMap { message ->
                message.text?.text.orEmpty().map { ChatMessage.Text(text = it, isUserMessage = false) } +
                    listOfNotNull(message.payload?.let { toChatMessage(it) })
            })
        }
        return result
    }

    /** The custom payloads, told apart by their "type" */
    private class Payload(
        val type: String?,
        val answers: List<ChatMessage.QuestionAnswer.Answer>?,
        val alerts: List<AlertsStandardItem>?,
        val subscribedResponses: ChatMessage.ResponseSet?,
        val notSubscribedResponse: String?,
        val grantedResponse: String?,
        val deniedResponse: String?
    )

    private fun toChatMessage(json: JsonObject): ChatMessage? {
        /**
         * Gson maps the payload's JSON keys onto Payload's fields by name; unknown keys are
         * ignored.
         */
        val payload = Gson().fromJson(json, Payload::class.java)
        /**
         * An unknown type gives null, and listOfNotNull drops that payload. A missing required
         * response returns null from the whole function, so half-filled messages never show.
         * Alerts keep only valid items, and each starts ticked by its auto_join.
         */
        return when (payload.type) {
            "question_answer" -> ChatMessage.QuestionAnswer(answers = payload.answers.orEmpty())
            "alerts" -> ChatMessage.AlertsObject(
                checkboxStates = payload.alerts.orEmpty().filter { it.isValidAlert }
                    .map { ChatMessage.AlertsObject.AlertCheckboxState(it, it.auto_join) },
                didSubscribeResponseSet = payload.subscribedResponses ?: return null,
                didNotSubscribeResponse = payload.notSubscribedResponse ?: return null
            )
            "email_entry" -> ChatMessage.EmailEntry(grantedResponse = payload.grantedResponse ?: return null)
            "os_location_permission" -> ChatMessage.OSLocationPermission(
                grantedResponse = payload.grantedResponse ?: return null,
                deniedResponse = payload.deniedResponse ?: return null
            )
            else -> null
        }
    }

    /**
     * The language stays at the client's default, en.
     */
    companion object {
        /** A chat with the DialogFlow agent of the app's settings */
        fun create(context: Context) = ChatManager(
            DialogFlowClient(context.serverUrl(R.string.dialogflow_api_url), context.getString(R.string.dialogflow_project_id))
        )
    }
}
