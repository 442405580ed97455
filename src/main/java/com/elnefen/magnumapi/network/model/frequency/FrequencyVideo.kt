/*
 * Describes one video with a required media URL and title; every other field, covering display,
 * publishing, analytics and ad data, may be null.
 */
package com.elnefen.magnumapi.network.model.frequency

import java.io.Serializable

data class FrequencyVideo (
    val video_id: String?,
    val media_url: String,
    val title: String,
    val description: String?,
    val keywords: String?,
    val media_type: String?,
    val image_url: String?,
    val duration: Int?,
    val date_publish: String?,
    val analytics_cat: String?,
    val analytics_screenname: String?,
    val ad_cat: String?,
    val preroll_tagV2: String?,
    val genre: String?,
    val series: String?,
    val episode_title: String?
) : Serializable
