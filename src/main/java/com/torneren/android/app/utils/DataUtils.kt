/*
 * Validates strings. JSON is accepted if it parses as an object or, failing that, as an array, so
 * a bare value like "42" is rejected. An email must be non-blank and match the platform's address
 * pattern.
 */
package com.torneren.android.app.utils

import android.util.Patterns
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object DataUtils {

    fun isJSONValid(text: String?): Boolean {
        if (text == null) return false
        return try {
            JSONObject(text)
            true
        } catch (ex: JSONException) {
            try {
                JSONArray(text)
                true
            } catch (ex1: JSONException) {
                false
            }
        }
    }

    fun isEmailValid(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
