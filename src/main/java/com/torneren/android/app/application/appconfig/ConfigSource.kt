/*
 * The closed set of places an app config can be loaded from.
 */
package com.torneren.android.app.application.appconfig

sealed class ConfigSource {
    object DeviceStorage : ConfigSource()
    object BakedInFile : ConfigSource()
    object Api : ConfigSource()
}
