/*
 * Loads an AppConfig from the place a ConfigSource names, and saves one as JSON in the app's
 * private files directory. The two file paths catch their own errors and the API path turns a
 * Failure into null, so a load that can't produce a config returns null. store writes the same
 * file that the device-storage path reads, so a config saved there is what later device-storage
 * loads return.
 */
package com.torneren.android.app.application.appconfig

import android.content.Context
import com.google.gson.Gson
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.R
import com.torneren.android.app.data.network.Api
import com.torneren.android.app.utils.DataUtils
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import java.io.File
import timber.log.Timber

class AppConfigRepoImpl(
    private val context: Context
) : AppConfigRepo {

    // region public

    override suspend fun loadFrom(source: ConfigSource): AppConfig? =
        when (source) {
            // The when covers every case of the sealed ConfigSource, so a new source can't be
            // added without a branch here.
            ConfigSource.DeviceStorage -> loadFromDeviceStorage()
            ConfigSource.BakedInFile -> loadFromBakedInFile()
            ConfigSource.Api -> loadFromApi()
        }

    override suspend fun store(appConfig: AppConfig) {
        Timber.tag(LOG_TAG).i("writeToDevice")
        try {
            val appConfigJsonString = Gson().toJson(appConfig)
            // A failed check throws into the catch below, so nothing is written and the call only
            // logs.
            if (!DataUtils.isJSONValid(appConfigJsonString)) {
                throw IllegalArgumentException("AppConfig's json doesn't look correct: $appConfigJsonString")
            }
            // printWriter truncates any earlier file, so each call replaces the stored config; use
            // closes the writer even when printing throws.
            File(context.filesDir, APPCONFIG_FILENAME).printWriter().use {
                it.print(appConfigJsonString)
            }
            Timber.tag(LOG_TAG).d("successfully wrote config to device")
        } catch (ex: Exception) {
            // Errors are logged and swallowed, so callers can't tell whether the write happened.
            Timber.tag(LOG_TAG).e(ex, "unexpected exception writing config to device: ")
        }
    }
    // endregion

    // region SingleSourceConfigRetriever

    internal suspend fun loadFromApi(): AppConfig? {
        Timber.tag(LOG_TAG).i("loadFromApi")
        return when (val result = Api.instance.getAppConfig()) {
            is Success -> result.data
            is Failure -> {
               // The Failure's error is dropped; callers only see null.
               null
            }
        }
    }

    private fun loadFromBakedInFile(): AppConfig? {
        Timber.tag(LOG_TAG).i("loadFromResourceDefault")
        var result: AppConfig? = null
        var appConfigJsonString: String?
        try {
            // Reads the whole raw resource bundled with the app; use closes the reader.
            appConfigJsonString = context.resources.openRawResource(R.raw.appconfig_default).bufferedReader().use {
                it.readText()
            }
        } catch (ex: Exception) {
            Timber.tag(LOG_TAG).e(ex, "unexpected exception reading json file resources: ")
            appConfigJsonString = null
        }

        // Nothing was read, so the still-null result is returned without parsing.
        if (appConfigJsonString == null) return result

        try {
            // A parse error leaves result null, and that null is returned below.
            result = AppGson.CUSTOM.fromJson(appConfigJsonString, AppConfig::class.java)
            Timber.tag(LOG_TAG).i("successfully read config from resource")
        } catch (ex: Exception) {
            Timber.tag(LOG_TAG).e(ex, "unexpected exception reading json file resources: ")
        }
        return result
    }

    private fun loadFromDeviceStorage(): AppConfig? {
        Timber.tag(LOG_TAG).i("loadFromDevice")
        var result: AppConfig? = null
        // Declared outside the try so the catch log can include any text that was read before
        // parsing failed.
        var appConfigJsonString = ""
        try {
            // Throws if no config has been stored yet, and the catch turns that into a null
            // result.
            appConfigJsonString = File(context.filesDir, APPCONFIG_FILENAME).readText()
            result = AppGson.CUSTOM.fromJson(appConfigJsonString, AppConfig::class.java)
            Timber.tag(LOG_TAG).i("successfully read config from device")
        } catch (ex: Exception) {
            Timber.tag(LOG_TAG).e(
                "unexpected exception reading json file from device: $appConfigJsonString: ${ex.message}"
            )
        }
        return result
    }
    // endregion

    // region constants
    companion object {
        private const val APPCONFIG_FILENAME = "appconfig_store.json"
    }
    // endregion
}
