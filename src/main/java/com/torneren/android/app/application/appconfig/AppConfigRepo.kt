/*
 * Contract for loading an app config from a chosen source and saving one.
 */
package com.torneren.android.app.application.appconfig

import com.elnefen.magnumapi.network.model.config.AppConfig

interface AppConfigRepo {
    suspend fun loadFrom(source: ConfigSource): AppConfig?
    suspend fun store(appConfig: AppConfig)
}
