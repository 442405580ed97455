package com.torneren.android.app.utils

import android.content.Context

/**
 * A server address of the app's settings: the string resource, unless a system property of the
 * resource's name points it elsewhere (as the start command and the tests do, at this machine).
 */
fun Context.serverUrl(resId: Int): String =
    System.getProperty(resources.getResourceEntryName(resId)) ?: getString(resId)
