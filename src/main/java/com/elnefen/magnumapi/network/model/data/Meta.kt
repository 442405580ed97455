/*
 * Describes a screen's content for analytics and preroll tags; Serializable so it can travel in an
 * Intent or Bundle.
 */
package com.elnefen.magnumapi.network.model.data

import java.io.Serializable

data class Meta(
    val title: String? = null,
    val analytics_cat: String? = null,
    val analytics_screenname: String? = null,
    val preroll_tagV2: String? = null,
    val preroll_tag_rdp: String? = null,
    val preroll_vod: String? = null,
    val preroll_vod_rdp: String? = null
) : Serializable
