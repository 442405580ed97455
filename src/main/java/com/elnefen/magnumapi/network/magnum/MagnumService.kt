/*
 * Declares the Magnum API endpoints as a Retrofit interface. Each method maps one GET path and
 * fills path segments and query parameters from its arguments. It returns an unexecuted Call whose
 * body is parsed into an HTVServerResponse wrapping the typed payload. Paths have no leading
 * slash, so Retrofit resolves them relative to the base URL the client was built with. Nothing is
 * sent until the caller runs the Call with execute or enqueue, and a Call runs only once, so a
 * repeat request needs clone or a fresh call.
 */
package com.elnefen.magnumapi.network.magnum

import com.elnefen.magnumapi.network.HTVServerResponse
import com.elnefen.magnumapi.network.dewy.ChapteringDataResponse
import com.elnefen.magnumapi.network.dewy.ClosingsDataResponse
import com.elnefen.magnumapi.network.dewy.ContentDataResponse
import com.elnefen.magnumapi.network.dewy.FeedDataResponse
import com.elnefen.magnumapi.network.dewy.FrequencyMainResponse
import com.elnefen.magnumapi.network.dewy.FrequencyOriginalsResponse
import com.elnefen.magnumapi.network.dewy.PoliciesDataResponse
import com.elnefen.magnumapi.network.dewy.ResponseData
import com.elnefen.magnumapi.network.dewy.SearchFrequencyDataResponse
import com.elnefen.magnumapi.network.dewy.SearchHitsDataResponse
import com.elnefen.magnumapi.network.dewy.StoriesDataResponse
import com.elnefen.magnumapi.network.entities.WidgetDataResponse
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.frequency.FrequencyPlaylistData
import com.elnefen.magnumapi.network.model.frequency.FrequencyVideoData
import com.elnefen.magnumapi.network.model.frequency.SeasonsDataResponse
import com.elnefen.magnumapi.network.model.frequency.ShowsDataResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * This interface is for defining the REST HTTP endpoints for RetroFit from the Magnum API.
 */
interface MagnumService {

    @GET("config")
    fun getAppConfig(): Call<HTVServerResponse<AppConfig>>

    @GET("author/{uuid}")
    fun getAuthor(@Path("uuid") uuid: String): Call<HTVServerResponse<ContentDataResponse>>

    /**
     * The newscast id is sent as the nc_id query parameter, so getChapteringInfo("42") requests
     * chapters?nc_id=42.
     */
    @GET("chapters")
    fun getChapteringInfo(@Query("nc_id") newscastId: String): Call<HTVServerResponse<ChapteringDataResponse>>

    @GET("closings")
    fun getClosings(): Call<HTVServerResponse<ClosingsDataResponse>>

    /**
     * Unlike the string ids elsewhere, the content id is an Int written into the path in decimal,
     * so coid 1234 requests content/1234.
     */
    @GET("content/{coid}")
    fun getContent(@Path("coid") coid: Int): Call<HTVServerResponse<ContentDataResponse>>

    /**
     * All ids travel in one coids query value, so the caller must join them into that single
     * string beforehand.
     */
    @GET("customfeed")
    fun getCustomFeed(@Query("coids") coids: String): Call<HTVServerResponse<FeedDataResponse>>

    @GET("feed/{feedType}")
    fun getFeed(@Path("feedType") feedType: String): Call<HTVServerResponse<FeedDataResponse>>

    @GET("frequency/main")
    fun getFrequencyMain(): Call<HTVServerResponse<FrequencyMainResponse>>

    @GET("frequency/originals")
    fun getFrequencyOnDemand(): Call<HTVServerResponse<FrequencyOriginalsResponse>>

    @GET("frequency/playlist/{playlistId}")
    fun getFrequencyPlaylist(@Path("playlistId") playlistId: String): Call<HTVServerResponse<FrequencyPlaylistData>>

    @GET("frequency/videos/{videoId}")
    fun getFrequencyVideo(@Path("videoId") videoId: String): Call<HTVServerResponse<FrequencyVideoData>>

    @GET("header")
    fun getHeader(): Call<HTVServerResponse<ResponseData>>

    @GET("policies")
    fun getPolicies(@Query("type") type: String): Call<HTVServerResponse<PoliciesDataResponse>>

    /**
     * The page argument is sent under the page_size name, and because it is nullable, passing null
     * drops that parameter from the URL entirely.
     */
    @GET("frequency/search")
    fun getSearchFrequencyVideos(@Query("query") query: String, @Query("page_size") page: Int?):
        Call<HTVServerResponse<SearchFrequencyDataResponse>>

    /**
     * Here page is required, and types is one string value passed through exactly as the caller
     * formats it.
     */
    @GET("search")
    fun getSearchHits(@Query("q") query: String, @Query("page") page: Int, @Query("types") types: String): Call<HTVServerResponse<SearchHitsDataResponse>>

    @GET("frequency/show/{showId}/seasons")
    fun getSeasonsByShowId(@Path("showId") showId: String): Call<HTVServerResponse<SeasonsDataResponse>>

    @GET("frequency/show/{showId}")
    fun getShowById(@Path("showId") showId: String): Call<HTVServerResponse<ShowsDataResponse>>

    @GET("stories/{authorUuid}")
    fun getStoriesFromAuthor(@Path("authorUuid") authorUuid: String): Call<HTVServerResponse<StoriesDataResponse>>

    @GET("widget/home")
    fun getWidget(): Call<HTVServerResponse<WidgetDataResponse>>
}
