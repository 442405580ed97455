// Stand-in for the Braze SDK's push helpers: only the check this app calls.
package com.appboy.push

import android.os.Bundle

object AppboyNotificationUtils {
    /** Uninstall-tracking pushes are sent only to see whether the app is still installed. */
    @JvmStatic
    fun isUninstallTrackingPush(extras: Bundle?): Boolean = extras?.containsKey("appboy_uninstall_tracking") == true
}
