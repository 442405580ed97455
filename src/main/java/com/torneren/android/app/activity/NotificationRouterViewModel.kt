/*
 * Resolves the URI a notification opened into the one to show, and emits it once through a
 * single-fire event as soon as it is known.
 */
package com.torneren.android.app.activity

import android.net.Uri
import com.torneren.android.app.application.HTVViewModel
import com.torneren.android.app.application.deeplink.DeeplinkRepository
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import com.torneren.android.app.utils.SingleLiveEvent
import kotlinx.coroutines.launch

class NotificationRouterViewModel(
    dispatchers: CoroutineDispatcherProvider,
    private val uri: Uri?,
    private val deeplinkRepository: DeeplinkRepository
): HTVViewModel(dispatchers) {

    val openDeepLinkScreenEvent = SingleLiveEvent<Uri?>()

    init {
        checkIfDeepLinkIsFromEmail()
    }

    private fun checkIfDeepLinkIsFromEmail() {
        val deepLinkUrl = uri?.host

        // Hosts that start with "clicks" are looked up in the repository to find the real target.
        // Any other URI, including null, is emitted unchanged.
        if (deepLinkUrl != null && deepLinkUrl.startsWith("clicks")) {
            getDeeplinkRealUrl(uri.toString())
        } else {
            //no request needed just open screen
            openDeepLinkScreenEvent.value = uri
        }
    }

    private fun getDeeplinkRealUrl(url: String) {
        launch (dispatchers.io) {
            val deepLink = deeplinkRepository.getDeeplinkRealUrl(url)
            // This runs on the IO dispatcher, so the result is handed over with postValue rather
            // than by setting value.
            openDeepLinkScreenEvent.postValue(Uri.parse(deepLink))
        }
    }
}
