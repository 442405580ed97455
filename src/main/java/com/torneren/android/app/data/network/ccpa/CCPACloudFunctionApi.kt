/*
 * Retrofit call to the CCPA cloud function.
 */
package com.torneren.android.app.data.network.ccpa

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

interface CCPACloudFunctionApi {
    @GET
    suspend fun getCcpaData(
        @Url url: String?,
        @Query("consumer") consumerId: String?
    ): Response<CCPACloudFunctionData>
}

/** dp is 1 when the consumer opted out of the sale of their data */
data class CCPACloudFunctionData(val dp: Int)
