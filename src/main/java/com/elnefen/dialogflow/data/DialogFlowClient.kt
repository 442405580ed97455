/*
 * Talks to a DialogFlow v2 agent through Retrofit with Gson. Both public calls wrap their input in
 * a QueryInput that sets exactly one of text or event and tag it with the client's language code.
 * They send it to the same detectIntent path for the given session, and the reply comes back as an
 * Either with the failure on the left.
 */
package com.elnefen.dialogflow.data

import com.elnefen.android.hub.Either
import com.elnefen.dialogflow.domain.model.DetectIntentResponse
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface DialogFlowApi {
    /**
     * projectId and sessionId are placed into the path, so requests that share a sessionId belong
     * to one agent session.
     */
    @POST("v2/projects/{projectId}/agent/sessions/{sessionId}:detectIntent")
    suspend fun detectIntent(
        @Path("projectId") projectId: String,
        @Path("sessionId") sessionId: String,
        @Body request: DetectIntentRequest
    ): Response<DetectIntentResponse>
}

data class DetectIntentRequest(val queryInput: QueryInput)

/** Either a text the user typed or an event by name */
data class QueryInput(val text: TextInput? = null, val event: EventInput? = null)

data class TextInput(val text: String, val languageCode: String)

data class EventInput(val name: String, val languageCode: String)

/**
 * Sends a session's texts and events to a DialogFlow agent's detectIntent.
 */
class DialogFlowClient(baseUrl: String, private val projectId: String, private val languageCode: String = "en") {

    /**
     * Built once per client; every request goes to baseUrl plus the annotated path.
     */
    private val api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(DialogFlowApi::class.java)

    suspend fun detectIntentFromText(sessionId: String, text: String): Either<Throwable, DetectIntentResponse> =
        detectIntent(sessionId, QueryInput(text = TextInput(text, languageCode)))

    suspend fun detectIntentFromEvent(sessionId: String, eventName: String): Either<Throwable, DetectIntentResponse> =
        detectIntent(sessionId, QueryInput(event = EventInput(eventName, languageCode)))

    private suspend fun detectIntent(sessionId: String, queryInput: QueryInput) =
        safeApiCall { api.detectIntent(projectId, sessionId, DetectIntentRequest(queryInput)) }
}
