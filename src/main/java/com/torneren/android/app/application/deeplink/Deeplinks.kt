/*
 * Resolving and opening links. The repository asks the remote data source for a tracking link's
 * target. The solver opens a link with a view intent and falls back to the main screen.
 */
package com.torneren.android.app.application.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.torneren.android.app.data.network.deeplink.DeeplinkRemoteDataSource
import com.torneren.android.app.utils.Navigator
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class DeeplinkRepository(
    private val deeplinkRemoteDataSource: DeeplinkRemoteDataSource
) {
    /** The target of a tracking link, or an empty string */
    suspend fun getDeeplinkRealUrl(url: String): String = deeplinkRemoteDataSource.getDeeplinkRealUrl(url)
}

class DeeplinkSolver {

    /**
     * Hands the link to the screen that shows it; without a link, or with none that can show it,
     * the main screen opens.
     */
    fun handleAppLink(activity: Activity, uri: Uri?, intent: Intent?) {
        Timber.tag(LOG_TAG).i("handleAppLink: $uri")
        // Null, empty or blank links such as "  " go straight to the main screen.
        if (uri == null || uri.toString().isBlank()) {
            Navigator.startMainScreen(activity)
            return
        }
        val viewIntent = Intent(Intent.ACTION_VIEW, uri)
        // Extras of the incoming intent ride along to the screen that opens the link.
        intent?.extras?.let { viewIntent.putExtras(it) }
        try {
            activity.startActivity(viewIntent)
        } catch (e: ActivityNotFoundException) {
            Navigator.startMainScreen(activity)
        }
    }
}
