/*
 * Requests the stories of the fragment's author and shows them, or an error screen, on the main
 * thread.
 */
package com.torneren.android.app.authorDetailsScreen

import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.exception.ApiTimeoutException
import com.torneren.android.app.data.network.Api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchAuthorFeed(fragment: AuthorStoriesFragment) {
    val author = fragment.getAuthor()
    // A missing author still issues the request, with an empty uuid.
    val uuid = author?.uuid ?: ""
    val authorRequest = Api.getInstance().getStories(uuid)

    if (authorRequest is Success) {
        withContext(Dispatchers.Main) {
            val units = authorRequest.data.units
            // A successful response with no units is shown as an error, not as an empty list.
            if (units.isNotEmpty())
                fragment.setupStories(units)
            else
                fragment.showErrorUI()
        }
    } else if (authorRequest is Failure) {
        withContext(Dispatchers.Main) {
            val error = authorRequest.error
            if (error is ApiTimeoutException) fragment.showErrorTimeoutUI() else fragment.showErrorUI()
        }
    }
}
