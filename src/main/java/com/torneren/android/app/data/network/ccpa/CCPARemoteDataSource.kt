/*
 * Fetches CCPA consent data from a cloud function through a Retrofit client built lazily on the
 * injected OkHttpClient and returns the outcome as an ApiResult.
 */
package com.torneren.android.app.data.network.ccpa

import com.elnefen.dialogflow.data.safeApiCall
import com.elnefen.magnumapi.network.ApiResult
import com.elnefen.magnumapi.network.gson.AppGson
import com.torneren.android.app.data.network.convertToApiResult
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CCPARemoteDataSource(
    private val okHttpClient: OkHttpClient
) {

    /**
     * Built once, on the first getCcpaData call, and reused after that. Retrofit needs a base URL
     * at build time, while the function URL is passed in on each call.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://www.google.com")
            .addConverterFactory(GsonConverterFactory.create(AppGson.CUSTOM))
            .client(okHttpClient)
            .build()
    }

    private val ccpaApi by lazy {
        retrofit.create(CCPACloudFunctionApi::class.java)
    }

    suspend fun getCcpaData(consentStatusFunctionUrl: String?, brazeDeviceId: String?): ApiResult<CCPACloudFunctionData> {
        // safeApiCall wraps the request and convertToApiResult maps its outcome to the returned
        // ApiResult. A null URL or device id is passed on unchanged.
        return safeApiCall { ccpaApi.getCcpaData(consentStatusFunctionUrl, brazeDeviceId) }
            .convertToApiResult()
    }
}
