/*
 * Shows the loading view, then fetches the author on a background dispatcher and hands the result
 * to the activity's success or failure callback.
 */
package com.torneren.android.app.authorDetailsScreen

import android.view.View
import android.widget.RelativeLayout
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.content.Author
import com.elnefen.magnumapi.network.getContent
import com.elnefen.magnumapi.network.mapContents
import com.torneren.android.app.R
import com.torneren.android.app.data.network.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAuthorContent(activity: AuthorDetailActivity) {
    val mainLayout = activity.findViewById<View>(R.id.loadingView) as RelativeLayout
    mainLayout.visibility = View.VISIBLE
    // Only the lookup moves to Dispatchers.Default; the visibility change above and the callbacks
    // below run in the caller's context, which must be the main thread.
    val result = withContext(Dispatchers.Default) {
        // Without a uuid the author is looked up by its content id instead
        val authorRequest = if (activity.authorUuid == "") {
            // The content is read from the cache or fetched and stored, then mapped to an Author.
            Api.getInstance().getContentFromCacheOrPut(activity.authorCoid).mapContents(
                getContent<Author>()
            )
        } else {
            Api.getInstance().getAuthor(activity.authorUuid)
        }

        return@withContext authorRequest
    }

    when (result) {
        is Success -> activity.onGetAuthorSuccess(result.data)
        is Failure -> activity.onGetAuthorFailure(result.error)
    }
}
