/*
 * Routes links opened from push notifications. It builds a view model from the intent's data URI
 * and waits for it to emit the URI to open. It then logs the open with Appboy when a campaign id
 * extra is present, hands the link to the deeplink solver and closes itself.
 */
package com.torneren.android.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.appboy.Appboy
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.doOnChange
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class NotificationRouterActivity : HTVActivity() {


    private lateinit var viewModel: NotificationRouterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(LOG_TAG)
        Timber.i("onCreate")

        val data: Uri? = intent.data
        viewModel = ViewModelProviders.of(this, NotificationRouterViewModelFactory(data)).get(
            NotificationRouterViewModel::class.java)

        // The event can fire after an async lookup, so routing waits for it instead of running
        // directly in onCreate.
        doOnChange(viewModel.openDeepLinkScreenEvent) {
            openDeepLink(it)
        }
    }

    private fun openDeepLink(data: Uri?) {
        val campaignId = intent.getStringExtra("cid")

        if (!campaignId.isNullOrEmpty()) {
            Appboy.getInstance(this).logPushNotificationOpened(campaignId)
        }

        Timber.tag(LOG_TAG)
        Timber.i("deeplink data: $data")

        Timber.tag(LOG_TAG)
        Timber.i("appboy campaign id: $campaignId")

        app.deeplinkSolver.handleAppLink(this, data, intent)
        finish(false)
    }

    /**
     * A new intent that arrives while this activity is alive is not routed; the activity just
     * calls finish(false).
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        Timber.tag(LOG_TAG)
        Timber.i("onNewIntent")

        finish(false)
    }
}
