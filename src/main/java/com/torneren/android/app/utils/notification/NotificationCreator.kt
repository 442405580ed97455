/*
 * Posts a push notification from a request whose title is already resolved.
 * NotificationCreationRequest.create picks the title. showNotificationIfSettingsAllow then checks
 * the channel and quiet hours and builds a tap intent to NotificationRouterActivity carrying the
 * deeplink and the cid, type and id extras. If an image URL is given, it downloads the image on
 * the calling thread before posting.
 */
package com.torneren.android.app.utils.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.torneren.android.app.R
import com.torneren.android.app.activity.NotificationRouterActivity
import com.torneren.android.app.utils.QuietModePushSettings
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import java.net.URL
import timber.log.Timber

/**
 * The private constructor forces callers through create, so title is never the raw, nullable push
 * title.
 */
class NotificationCreationRequest private constructor(
    val channelId: String,
    val title: String,
    val message: String,
    val deeplink: String?,
    val type: String?,
    val articleId: String?,
    val imageUrl: String?,
    val campaignId: String?
) {
    /**
     * Worked case: a pushTitle of " " is blank, so defaultTitle is used, while pushMessage is kept
     * as given.
     */
    companion object {
        /** The push's own title wins; without one the default title shows. */
        fun create(
            channelId: String, pushTitle: String?, defaultTitle: String, pushMessage: String, deeplink: String?,
            type: String?, articleId: String?, imageUrl: String?, campaignId: String?
        ) = NotificationCreationRequest(
            channelId, if (pushTitle.isNullOrBlank()) defaultTitle else pushTitle, pushMessage,
            deeplink, type, articleId, imageUrl, campaignId
        )
    }
}

class NotificationCreator(private val context: Context) {

    /** Posts the notification unless its channel is off or the quiet hours are on */
    fun showNotificationIfSettingsAllow(request: NotificationCreationRequest) {
        // Checked first: a missing channel, a channel set to none, or notifications blocked
        // app-wide drop the push before quiet hours are read.
        if (!isPushEnabled(context, request.channelId)) {
            Timber.tag(LOG_TAG).i("push not shown: channel ${request.channelId} is off")
            return
        }
        if (QuietModePushSettings(context).isInQuietHours()) {
            Timber.tag(LOG_TAG).i("push not shown: quiet hours")
            return
        }
        // A null deeplink leaves the intent without data, and the extras are still attached.
        val tapIntent = Intent(context, NotificationRouterActivity::class.java)
            .setData(request.deeplink?.let { Uri.parse(it) })
            .putExtra("cid", request.campaignId)
            .putExtra("type", request.type)
            .putExtra("id", request.articleId)
        // The current millis truncated to Int serve as both the notification id and the
        // PendingIntent request code. Each push therefore gets its own entry and its own
        // PendingIntent; two posts with the same value would share them.
        val notificationId = System.currentTimeMillis().toInt()
        // BigTextStyle shows the whole message when expanded. FLAG_IMMUTABLE fixes the intent's
        // contents, and FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with the same
        // request code.
        val builder = NotificationCompat.Builder(context, request.channelId)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle(request.title)
            .setContentText(request.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(request.message))
            .setAutoCancel(true)
            .setContentIntent(
                PendingIntent.getActivity(
                    context, notificationId, tapIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        // Only a decoded bitmap sets the large icon and replaces the big-text style with the
        // picture style. A failed or undecodable image keeps the text layout.
        request.imageUrl?.let { loadImage(it) }?.let {
            builder.setLargeIcon(it).setStyle(NotificationCompat.BigPictureStyle().bigPicture(it))
        }
        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
    }

    private fun loadImage(imageUrl: String): Bitmap? =
        try {
            // Blocks the caller while downloading; use closes the stream even if decoding throws.
            URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).w(e, "push image not loaded: $imageUrl")
            null
        }
}
