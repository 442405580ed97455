package com.torneren.android.app.articledetail.viewholder

import com.elnefen.magnumapi.network.model.content.DetailContent
import com.torneren.android.app.application.HTVActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

// Waits briefly and only sets the ad if the position is still visible, so fast scrolling skips it
suspend fun showMobileAdhesionAdAfterDelay(
    holder: HeaderViewHolder,
    position: Int,
    activity: HTVActivity,
    content: DetailContent
) {
    // Waits 250 ms before checking visibility.
    delay(250)
    if (holder.adapterInfoFacade.positionIsVisible(position)) {
        withContext(Dispatchers.Main) {
            // Checks for cancellation after switching to Main, so a job cancelled during the delay
            // or dispatch never sets the ad.
            yield()
            holder.setMobileAdhesionAd(activity, content, position)
        }
    }
}
