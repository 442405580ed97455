package com.torneren.android.app.application.ccpa

import com.elnefen.android.hub.waitUntilNotNull
import com.elnefen.magnumapi.network.Failure
import com.elnefen.magnumapi.network.Success
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.data.network.ccpa.CCPARemoteDataSource
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.kotlinextensions.logForTesting
import okhttp3.OkHttpClient

/**
 * Contains the logic for where we should get data and contains a flag to decide whether this feature should be
 * turned on or off.
 * If the flag is set to true, then it gets the current app's config to know if the current app has
 * signed up to the CCPA Service yet. If yes, then it goes on to hit the Cloud Function with some
 * error checking.
 * The user's CCPA status is then saved into SharedPrefs.
 */
class CCPARepositoryImpl(
    private val getAppConfig: () -> AppConfig?,
    okHttpClient: OkHttpClient
) : CCPARepository {

    private val ccpaRemoteDataSource = CCPARemoteDataSource(okHttpClient)
    private val ccpaLocalDataSource = SharedPrefsUtils

    /**
     * Seeded from the saved value, so the last known status is reported before any cloud function
     * call finishes. Only 1 counts as opted out.
     */
    private var isOptOutOfSale = ccpaLocalDataSource.ccpaRdp == 1

    /**
     * False while no config is available.
     */
    override fun shouldCheckConsentStatusInCF(): Boolean = getAppConfig()?.dp_cf ?: false

    // Waits for the AppConfig, then refreshes the CCPA status from the cloud function
    override suspend fun updateUserOptOutStatus(brazeDeviceId: String?) {
        /* Suspend until an instance of the AppConfig has been retrieved */
        val appConfig =
            waitUntilNotNull(20_000L, getAppConfig) ?: run {
                // If no config turns up within the wait, the status keeps its saved value.
                logForTesting("Couldn't get an AppConfig.")
                return
            }

        logForTesting("updateUserOptOutStatus.\ndp_cf:${appConfig.dp_cf}\ndp_cf_url: ${appConfig.dp_cf_url}\nbrazeDeviceId: $brazeDeviceId")
        execute(
            shouldCheckConsentStatus = appConfig.dp_cf,
            appConfig.dp_cf_url,
            brazeDeviceId
        )
    }

    override fun hasUserOptedOutOfSale(): Boolean = isOptOutOfSale

    /**
     * Returns early, leaving the status unchanged, when the flag is off or the URL is null or
     * blank.
     */
    suspend fun execute(shouldCheckConsentStatus: Boolean, consentStatusFunctionUrl: String?, brazeDeviceId: String?) {
        // If the feature flag is not on for this publication then don't do anything
        if (!shouldCheckConsentStatus) return
        // If the consent status function url hasn't been set, then this app hasn't signed up, so don't continue
        if (consentStatusFunctionUrl.isNullOrBlank()) return

        // Ok! Good to go!
        logForTesting("Hitting the Cloud Function!")
        when (val result = ccpaRemoteDataSource.getCcpaData(consentStatusFunctionUrl = consentStatusFunctionUrl, brazeDeviceId = brazeDeviceId)) {
            is Success -> {
                // Memory and SharedPrefs are updated together, so a new instance starts with the
                // same value.
                isOptOutOfSale = result.data.dp == 1
                ccpaLocalDataSource.ccpaRdp = result.data.dp
                logForTesting("SUCCESS!\ndp = ${result.data.dp}")
            }
            is Failure -> {
                // On failure, both the in-memory and the saved status stay as they were.
                with(result.error) {
                    printStackTrace()
                    logForTesting("FAILURE! $message")
                }
            }
        }
    }
}
