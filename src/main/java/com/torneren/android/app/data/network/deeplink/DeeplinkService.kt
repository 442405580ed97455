/*
 * Builds OkHttp clients that do not follow redirects, and Retrofit services on top of them, so
 * callers can read a 3xx reply's headers themselves.
 */
package com.torneren.android.app.data.network.deeplink

import okhttp3.OkHttpClient
import retrofit2.Retrofit

class DeeplinkService {

    /**
     * Each call creates a new client and a new Retrofit instance, and nothing is cached.
     */
    inline fun <reified T> createService(): T {
        val client = createHttpClientWithoutRedirects()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.google.com")
            .client(client)
            .build()
        return retrofit.create(T::class.java)
    }

    fun createHttpClientWithoutRedirects(): OkHttpClient {
        return OkHttpClient.Builder()
            .followRedirects(false)
            .build()
    }
}
