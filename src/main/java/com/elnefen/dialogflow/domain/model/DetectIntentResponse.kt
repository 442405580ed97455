/*
 * Gson models of the detectIntent reply; every field is nullable, so readers must handle missing
 * parts.
 */
package com.elnefen.dialogflow.domain.model

import com.google.gson.JsonObject

/**
 * DialogFlow's (v2) answer to detectIntent: the matched intent's messages, plain texts and custom
 * payloads.
 */
data class DetectIntentResponse(val responseId: String?, val queryResult: QueryResult?)

data class QueryResult(val queryText: String?, val fulfillmentMessages: List<FulfillmentMessage>?)

/**
 * A message may hold texts, a payload, or both.
 */
data class FulfillmentMessage(val text: FulfillmentText?, val payload: JsonObject?)

data class FulfillmentText(val text: List<String>?)
