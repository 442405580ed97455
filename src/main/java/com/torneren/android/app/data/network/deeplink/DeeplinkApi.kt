/*
 * Sends a HEAD request to a URL the caller supplies and returns only the status and headers.
 */
package com.torneren.android.app.data.network.deeplink

import retrofit2.Response
import retrofit2.http.HEAD
import retrofit2.http.Url

interface DeeplinkApi {
    @HEAD
    suspend fun getRealDeeplinkUrl(
        @Url url: String?
    ): Response<Void>
}
