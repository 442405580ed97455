/*
 * Chooses the preroll ad tags a Meta supplies, using the _rdp variants when the user has opted out
 * of sale, and builds an analytics screen name from a Meta; missing values become empty strings.
 */
package com.torneren.android.app.utils.content

import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.Application
import com.torneren.android.app.utils.kotlinextensions.logForTesting

val Meta.prerollTag: String
    get() {
        // The opt-out check runs on every read, so the tag follows the current opt-out state.
        return if (Application.instance.ccpaRepository.hasUserOptedOutOfSale()) {
            logForTesting("Using meta.preroll_tag_rdp\n\n${preroll_tag_rdp ?: ""}")
            preroll_tag_rdp ?: ""
        } else {
            logForTesting("Using meta.preroll_tagV2\n\n${preroll_tagV2 ?: ""}")
            preroll_tagV2 ?: ""
        }
    }

val Meta.prerollVodTag: String
    get() {
        return if (Application.instance.ccpaRepository.hasUserOptedOutOfSale()) {
            logForTesting("Using meta.preroll_vod_rdp\n\n${preroll_vod_rdp ?: ""}")
            preroll_vod_rdp ?: ""
        } else {
            logForTesting("Using meta.preroll_vod\n\n${preroll_vod ?: ""}")
            preroll_vod ?: ""
        }
    }

fun getScreenNameFromMeta(meta: Meta?): String {
    return meta?.let {
        // A non-empty screen name wins; otherwise the category gets a leading slash, so
        // analytics_cat "news" gives "/news", and if both are empty the result is "".
        val analytics = when {
            meta.analytics_screenname.isNullOrEmpty() -> if (meta.analytics_cat.isNullOrEmpty()) "" else "/" + meta.analytics_cat
            else -> meta.analytics_screenname
        }
        analytics ?: ""
    } ?: ""
}
