/*
 * Retrofit client for the Magnum content API, using the lenient Gson. getAppConfig turns every
 * outcome into an ApiResult. convertToApiResult maps an Either the same way: Left becomes Failure
 * and Right becomes Success.
 */
package com.torneren.android.app.data.network

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.ApiResult
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.magnum.MagnumService
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.R
import com.torneren.android.app.application.Application
import com.torneren.android.app.utils.serverUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Magnum content API.
 */
class Api(baseUrl: String) {

    private val magnumService: MagnumService = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(AppGson.CUSTOM))
        .build()
        .create(MagnumService::class.java)

    /**
     * execute() blocks the calling thread, so the call is moved to IO.
     */
    suspend fun getAppConfig(): ApiResult<AppConfig> = withContext(Dispatchers.IO) {
        try {
            val response = magnumService.getAppConfig().execute()
            // A missing body or data field becomes a Failure that carries the HTTP code, such as
            // "No config - Code: 404". Thrown errors become a Failure too.
            response.body()?.data?.let { Success(it) }
                ?: Failure(Exception("No config - Code: ${response.code()}"))
        } catch (e: Exception) {
            Failure(e)
        }
    }

    /**
     * Each read of instance builds a new Api and Retrofit.
     */
    companion object {
        /** At the content API address of the app's settings */
        val instance: Api get() = Api(Application.instance.serverUrl(R.string.magnum_api_url))
    }
}

fun <T> Either<Throwable, T>.convertToApiResult(): ApiResult<T> =
    when (this) {
        is Either.Left -> Failure(value)
        is Either.Right -> Success(value)
    }
