/*
 * Analytics contract for screen views, with one implementation that only writes a log line.
 */
package com.torneren.android.app.ads_analytics

import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.utils.content.getScreenNameFromMeta
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

interface IAnalyticsService {
    fun sendScreenView(meta: Meta?, url: String, dataType: String?, entity: Any?)
}

/**
 * The app's analytics: screen views go to the log under the meta's screen name. No analytics
 * vendor's SDK is part of this build.
 */
object HTVAnalyticsService : IAnalyticsService {
    override fun sendScreenView(meta: Meta?, url: String, dataType: String?, entity: Any?) {
        // entity is not part of the line; a null meta is passed on as is to getScreenNameFromMeta.
        Timber.tag(LOG_TAG).i("screen view: ${getScreenNameFromMeta(meta)} url=$url type=$dataType")
    }
}
