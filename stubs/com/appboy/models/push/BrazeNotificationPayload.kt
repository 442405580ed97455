// Stand-in for the Braze SDK's push payload: the push's notification and Braze extras.
package com.appboy.models.push

import android.content.Context
import android.os.Bundle

/**
 * Keeps only the raw bundles, unlike the SDK's payload, which parses them.
 */
class BrazeNotificationPayload(
    val notificationExtras: Bundle?,
    val appboyExtras: Bundle?,
    val context: Context?
)
