/*
 * Sealed set of chat rows, each with its own id. Ids let ChatManager replace or erase one row.
 * copy keeps the id, so an edited copy replaces the original in place.
 */
package com.torneren.android.app.df_onboarding.presentation

import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import java.util.UUID

/**
 * A random UUID for each row, so two rows with equal text still differ.
 */
private fun newId() = UUID.randomUUID().toString()

/**
 * What the onboarding conversation shows: texts and the custom payloads of the agent's replies.
 */
sealed class ChatMessage {
    abstract val id: String

    data class Text(override val id: String = newId(), val text: String, val isUserMessage: Boolean) : ChatMessage()

    /** What to send back, by the user's location permission */
    data class ResponseSet(val authorized: String, val denied: String, val notDetermined: String)

    // When hasError is set, the activity adds an error line under the answers.
    data class QuestionAnswer(
        override val id: String = newId(),
        val answers: List<Answer>,
        val hasError: Boolean = false
    ) : ChatMessage() {
        data class Answer(val text: String, val responseSet: ResponseSet)
    }

    data class AlertsObject(
        override val id: String = newId(),
        val checkboxStates: List<CheckboxState>,
        val didSubscribeResponseSet: ResponseSet,
        val didNotSubscribeResponse: String,
        val hasError: Boolean = false
    ) : ChatMessage() {
        /**
         * Rows of the alerts list; when the list is answered, the activity keeps states of other
         * kinds unchanged.
         */
        interface CheckboxState {
            val text: String
            val isChecked: Boolean
        }

        data class AlertCheckboxState(val alert: AlertsStandardItem, override val isChecked: Boolean) : CheckboxState {
            /**
             * An alert with no name shows an empty label.
             */
            override val text: String get() = alert.name ?: ""
        }
    }

    data class EmailEntry(override val id: String = newId(), val grantedResponse: String) : ChatMessage()

    data class OSLocationPermission(
        override val id: String = newId(),
        val grantedResponse: String,
        val deniedResponse: String
    ) : ChatMessage()
}
