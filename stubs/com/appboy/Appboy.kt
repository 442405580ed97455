// Stand-in for the Appboy (Braze) SDK's old entry point: it hands out the Braze stand-in.
package com.appboy

import android.app.Notification
import android.content.Context
import android.os.Bundle
import com.appboy.configuration.AppboyConfigurationProvider
import com.appboy.models.push.BrazeNotificationPayload
import com.braze.Braze

object Appboy {
    @JvmStatic
    fun getInstance(context: Context): Braze = Braze.getInstance(context)
}

interface IAppboyNotificationFactory {
    fun createNotification(notificationPayload: BrazeNotificationPayload?): Notification?

    fun createNotification(
        appConfigurationProvider: AppboyConfigurationProvider,
        context: Context,
        notificationExtras: Bundle,
        appboyExtras: Bundle
    ): Notification?
}
