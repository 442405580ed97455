/*
 * Process-wide setup. It publishes itself as instance and starts Koin, Firebase, the notification
 * channels, Braze's notification factory and onboarding monitoring. It then loads the app config
 * and refreshes the CCPA status on a background coroutine. Screens share appConfig, the chat
 * manager and the deeplink solver through instance. A lifecycle counter posts a background event
 * when the last started screen stops.
 */
package com.torneren.android.app.application

import android.app.Activity
import com.braze.Braze
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.google.firebase.FirebaseApp
import com.torneren.android.app.R
import com.torneren.android.app.application.appconfig.AppConfigRepoImpl
import com.torneren.android.app.application.appconfig.ConfigSource
import com.torneren.android.app.application.ccpa.CCPARepository
import com.torneren.android.app.application.ccpa.CCPARepositoryImpl
import com.torneren.android.app.application.deeplink.DeeplinkSolver
import com.torneren.android.app.df_onboarding.OnboardingPendingLaunchManager
import com.torneren.android.app.df_onboarding.presentation.ChatManager
import com.torneren.android.app.push.HTVAppboyReceiver
import com.torneren.android.app.support.events.AppStateEvent
import com.torneren.android.app.support.events.post
import com.torneren.android.app.utils.DefaultActivityLifecycleCallbacks
import com.torneren.android.app.utils.QuietModePushSettings
import com.torneren.android.app.utils.notification.NotificationChannelsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class Application : android.app.Application() {

    companion object {
        /**
         * Set first thing in onCreate; reading it earlier throws because it is lateinit.
         */
        @JvmStatic
        lateinit var instance: Application
            private set
    }

    /** The current config: from the device, else the baked-in file, until the API refreshes it */
    @Volatile
    var appConfig: AppConfig? = null

    lateinit var ccpaRepository: CCPARepository
        private set

    val deeplinkSolver = DeeplinkSolver()

    /** The chat of the onboarding conversation that is open, or about to open */
    var chatManager: ChatManager? = null
        private set

    /** The config load and the CCPA refresh that each start runs */
    lateinit var startupJob: Job
        private set

    override fun onCreate() {
        super.onCreate()
        // Must come before the rest, since code that reaches the app through instance, such as
        // Api.instance, needs it set.
        instance = this

        startKoin {
            androidContext(this@Application)
            modules(module { single { QuietModePushSettings(androidContext()) } })
        }
        FirebaseApp.initializeApp(this)
        NotificationChannelsHelper.createNotificationChannels(this)
        Braze.setCustomBrazeNotificationFactory(HTVAppboyReceiver())
        OnboardingPendingLaunchManager.startMonitoring()
        registerActivityLifecycleCallbacks(BackgroundDetector())

        // The config is read through a lambda, so the repository always sees the latest appConfig,
        // including values loaded after this line.
        ccpaRepository = CCPARepositoryImpl({ appConfig }, OkHttpClient())
        val brazeDeviceId = Braze.getInstance(this).deviceId
        // Runs on IO in GlobalScope, outliving any screen. The config loads first, so the CCPA
        // update reads the loaded config through the lambda instead of the initial null.
        startupJob = GlobalScope.launch(Dispatchers.IO) {
            loadAppConfig()
            ccpaRepository.updateUserOptOutStatus(brazeDeviceId)
        }
    }

    internal suspend fun loadAppConfig() {
        val appConfigRepo = AppConfigRepoImpl(this)
        // The device copy wins over the baked-in file. appConfig is set before the network call,
        // so readers have a config while the API answers.
        appConfig = appConfigRepo.loadFrom(ConfigSource.DeviceStorage)
            ?: appConfigRepo.loadFrom(ConfigSource.BakedInFile)
        // Only a config from the API is stored, so the next start reads it from the device.
        // Example: offline, the API gives null and the device or baked-in config stays.
        appConfigRepo.loadFrom(ConfigSource.Api)?.let {
            appConfig = it
            appConfigRepo.store(it)
        }
    }

    fun hasBrazeSupport(): Boolean = resources.getBoolean(R.bool.has_braze_support)

    /**
     * Replaces any earlier chat manager, so callers that want to keep a session reuse chatManager
     * first.
     */
    fun initializeNewChatManager(): ChatManager = ChatManager.create(this).also { chatManager = it }

    /** Posts [AppStateEvent.OnAppBackgroundedEvent] when no screen of the app is started any more */
    private class BackgroundDetector : DefaultActivityLifecycleCallbacks() {
        /**
         * Started minus stopped screens. Example: A starts (1), B starts (2), A stops (1), B stops
         * (0) and the event posts. A rotation stops the screen before its new copy starts, so it
         * can post too.
         */
        private var startedActivities = 0

        override fun onActivityStarted(activity: Activity) {
            startedActivities++
        }

        override fun onActivityStopped(activity: Activity) {
            startedActivities--
            if (startedActivities == 0) {
                post(AppStateEvent.OnAppBackgroundedEvent)
            }
        }
    }
}
