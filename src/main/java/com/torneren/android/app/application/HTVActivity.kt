/*
 * Base screen that is also a coroutine scope tied to its own lifetime. It exposes the typed
 * application, carries analytics meta, and adds a toast and a finish without animation.
 */
package com.torneren.android.app.application

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.HTVAnalyticsService
import com.torneren.android.app.ads_analytics.IAnalyticsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's screens. Its coroutines run off the main thread and end with the screen.
 */
open class HTVActivity : AppCompatActivity(), CoroutineScope {

    /**
     * SupervisorJob keeps one failed child from cancelling the rest. Children run on IO, so view
     * work inside them must switch to the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    val app: Application get() = application as Application

    /** What this screen shows, for analytics */
    var meta: Meta? = null
    var dataType: String? = null

    fun getAnalyticsService(): IAnalyticsService = HTVAnalyticsService

    fun showHtvToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Finishes the screen; without [animate] it closes with no transition.
     */
    fun finish(animate: Boolean) {
        finish()
        if (!animate) {
            // Called right after finish so that the closing transition is replaced by none.
            overridePendingTransition(0, 0)
        }
    }

    override fun onDestroy() {
        // Cancels every coroutine launched from this screen before it is torn down.
        cancel()
        super.onDestroy()
    }
}
