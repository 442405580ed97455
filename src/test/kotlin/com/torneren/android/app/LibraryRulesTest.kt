/*
 * Pins down library rules with plain JUnit. It covers which AlertsStandardItem is valid, which
 * pairs isSameAlert treats as one alert, when safeApiCall gives Right, and how waitUntilIsFalse
 * and sameContentWith behave.
 */
package com.torneren.android.app

import com.elnefen.android.hub.Either
import com.elnefen.dialogflow.data.safeApiCall
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem
import com.elnefen.magnumapi.network.model.config.AlertsStandardItem.Companion.isSameAlert
import com.torneren.android.app.utils.kotlinextensions.sameContentWith
import com.torneren.android.app.utils.kotlinextensions.waitUntilIsFalse
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class LibraryRulesTest {

    private fun alert(type: String?, attribute: String? = null) = AlertsStandardItem(type = type, attribute = attribute)

    @Test
    fun alertValidity() {
        // A standard alert needs a non-blank attribute, and lightning is valid without one. An
        // unknown type or a null type is never valid.
        assertTrue(alert("standard", "news").isValidAlert)
        assertFalse(alert("standard").isValidAlert)
        assertFalse(alert("standard", "").isValidAlert)
        assertTrue(alert("lightning").isValidAlert)
        assertFalse(alert("tornado", "x").isValidAlert)
        assertFalse(alert(null).isValidAlert)
    }

    @Test
    fun alertSameness() {
        // Two nulls match, standard alerts compare attributes, weather alerts match whatever their
        // attributes, and one null against an alert never matches.
        assertTrue(isSameAlert(null, null))
        assertTrue(isSameAlert(alert("standard", "news"), alert("standard", "news")))
        assertFalse(isSameAlert(alert("standard", "news"), alert("standard", "sports")))
        assertTrue(isSameAlert(alert("weather", "a"), alert("weather", "b")))
        assertFalse(isSameAlert(alert("weather"), alert("lightning")))
        assertFalse(isSameAlert(alert("standard", "news"), null))
        // An invalid alert matches only the very same instance, not an equal copy.
        val invalid = alert("tornado")
        assertTrue(isSameAlert(invalid, invalid))
        assertFalse(isSameAlert(invalid, alert("tornado")))
    }

    @Test
    fun safeApiCallGivesRightOnlyForASuccessfulBody() = runBlocking {
        assertEquals(Either.Right("body"), safeApiCall { Response.success("body") })
        // A success with a null body (204) is still Left, as is an error response. A thrown
        // exception comes back as Left holding that same exception.
        assertTrue(safeApiCall { Response.success(204, null as String?) } is Either.Left)
        assertTrue(safeApiCall<String> { Response.error(500, "".toResponseBody()) } is Either.Left)
        val failure = IllegalStateException("offline")
        assertEquals(Either.Left(failure), safeApiCall<String> { throw failure })
    }

    @Test
    fun miscellaneousExtensions() = runBlocking {
        // The iterator yields true, true, false, so the third reading returns false within the
        // 5000 limit. With only true readings the call returns null once 300 runs out.
        val readings = listOf(true, true, false).iterator()
        assertEquals(false, waitUntilIsFalse(5_000L) { readings.next() })
        assertNull(waitUntilIsFalse(300L) { true })
        // Order is ignored, but a missing element makes it false.
        assertTrue(listOf(1, 2, 3).sameContentWith(setOf(3, 1, 2)))
        assertFalse(listOf(1, 2).sameContentWith(listOf(1, 2, 3)))
    }
}
