// Stand-in for the Appboy (Braze) SDK's configuration type, which the app only passes through.
package com.appboy.configuration

import android.content.Context

/**
 * Holds only the context; the SDK's provider reads Braze settings from resources.
 */
class AppboyConfigurationProvider(val context: Context)
