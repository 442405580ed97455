package com.torneren.android.app.utils.content

import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.mapContents
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class ContentMetaGetter(private val coid: Int, private val meta: Meta? = null, private val onContentMetaReady: (Meta) -> Unit) {

    /**
     * Get the meta either
     * 1. From the meta object directly if we have it available
     * 2. From the API if we have a coid
     */
    suspend fun execute() {
        when {
            // A supplied meta takes priority over the coid, so no request is made.
            meta != null -> onContentMetaReady(meta)
            // A coid of 0 means none was given.
            coid != 0 -> getMetaFromServer(coid)
            else -> {
                Timber.tag(LOG_TAG)
                Timber.w("Tried to get info for coid 0")
            }
        }
    }

    /**
     * Get the meta for the given coid
     */
    private suspend fun getMetaFromServer(coid: Int) {
        // Only the first item of the returned contents is read, as a Content.
        val result = Api.getInstance().getContentFromCacheOrPut(coid).mapContents { it.first() as Content }

        when (result) {
            is Success -> result.data.meta?.let {
                onContentMetaReady(it)
            }
            is Failure -> {
                Timber.tag(LOG_TAG)
                Timber.w("Failed to get content meta from COID $coid")
            }
        }
    }
}
