/*
 * Runs one search request for the activity's current q and page. It then switches to the main
 * dispatcher to hand either the hit data or the error to the activity's callbacks.
 */
package com.torneren.android.app.searchScreen

import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.data.SearchHitsData
import com.torneren.android.app.data.network.Api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Do the search via the API.
 */

internal suspend fun SearchActivity.searchForHits() {
    when (val apiResult = Api.getInstance().getSearchHits(q, page)) {
        is Success<SearchHitsData> -> {
            withContext(Dispatchers.Main) {
                onSearchResultSuccess(apiResult.data)
            }
        }
        is Failure -> {
            withContext(Dispatchers.Main) {
                onSearchResultFailure(apiResult.error)
            }
        }
    }
}
