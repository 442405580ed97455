/*
 * Holds one frequency episode's media, display, analytics and ad fields as an immutable value,
 * with data-class equality and Java serialization.
 */
package com.elnefen.magnumapi.network.model.frequency

import java.io.Serializable

/**
 * Only episode_number, episode_title, media_url, title, content_format and content_type are
 * non-null; duration and every other field may be null.
 */
data class FrequencyEpisode(
    val episode_number: Int,
    val episode_title: String,
    val episode_description: String?,
    val video_id: String?,
    val media_url: String,
    val title: String,
    val description: String?,
    val content_format: String,
    val content_type: String,
    val image_url: String?,
    val duration: Int?,
    val date_publish: String?,
    val analytics_cat: String?,
    val analytics_screenname: String?,
    val ad_cat: String?,
    val genre: String?,
    val keywords: String?,
    val last_updated: String?,
    val date_available: String?
) : Serializable
