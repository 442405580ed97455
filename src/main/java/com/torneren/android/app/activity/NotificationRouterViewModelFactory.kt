/*
 * Builds the notification router's view model from the given uri and a deeplink repository stacked
 * over a new service.
 */
package com.torneren.android.app.activity

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torneren.android.app.application.deeplink.DeeplinkRepository
import com.torneren.android.app.data.network.deeplink.DeeplinkRemoteDataSource
import com.torneren.android.app.data.network.deeplink.DeeplinkService
import com.torneren.android.app.utils.AndroidDispatchers

class NotificationRouterViewModelFactory(private val uri: Uri?) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked and the cast is unchecked, so only NotificationRouterViewModel
     * may be requested from this factory.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        NotificationRouterViewModel(
            AndroidDispatchers,
            uri,
            DeeplinkRepository(DeeplinkRemoteDataSource(DeeplinkService()))
        ) as T
}
