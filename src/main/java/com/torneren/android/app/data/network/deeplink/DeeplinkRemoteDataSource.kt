package com.torneren.android.app.data.network.deeplink

import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Retrofit

class DeeplinkRemoteDataSource(
    private val deeplinkService: DeeplinkService
) {

    /**
     * Returns the Location header of a 3xx reply, or an empty string for any other status, a
     * missing header or a failed request. A cancelled call stays cancelled.
     */
    suspend fun getDeeplinkRealUrl(url: String?): String {
        // A new client is built on every call.
        val client = deeplinkService.createHttpClientWithoutRedirects()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.google.com")
            .client(client)
            .build()
        val api = retrofit.create(DeeplinkApi::class.java)
        // Redirects are not followed, so the real target comes from the Location header of a 3xx response.
        return try {
            val response = api.getRealDeeplinkUrl(url)
            try {
                if (response.code() in 300..399) {
                    response.headers()["Location"]
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            } ?: ""
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ""
        }
    }
}
