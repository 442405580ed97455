/*
 * Shared test setup. TestServers starts the loopback servers and points the app's API URLs, read
 * from system properties, at them. AppTest is the Robolectric base every app test extends. A
 * class-level hook sets the properties once before the tests, and each test's end stops Koin so
 * the next test's start does not find it running.
 */
package com.torneren.android.app

import com.torneren.android.app.application.Application
import com.torneren.android.stubs.CcpaCloudFunctionServer
import com.torneren.android.stubs.ContentApiServer
import com.torneren.android.stubs.DialogFlowAgentServer
import com.torneren.android.stubs.RedirectServer
import com.torneren.android.stubs.WeatherAlertsServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The stand-in servers of stubs/ on loopback, with the app's settings pointed at them */
object TestServers {
    /**
     * A mutable set shared with the CCPA server; a test that adds a device id must remove it
     * again.
     */
    val optedOutConsumers = mutableSetOf<String>()
    val ccpa = CcpaCloudFunctionServer(optedOutConsumers)
    /**
     * Serves config() with its defaults: onboarding off, disclaimer version 7.
     */
    val contentApi = ContentApiServer(config())
    val weatherAlerts = WeatherAlertsServer()
    val dialogFlow = DialogFlowAgentServer(resource("agent.json"))
    val redirects = RedirectServer(mapOf("/l/42" to "https://news.example/story/42"))

    /**
     * dp_cf_url reads ccpa.url while contentApi is being built. ccpa must therefore be declared
     * before contentApi, or it is still null here.
     */
    fun config(onboarding: Boolean = false, version: Int = 7) =
        """{"dp_cf":true,"dp_cf_url":"${ccpa.url}ccpa","dialogflow_onboarding_enabled":$onboarding,""" +
            """"dialogflow_subscription_group_id":"group-1","location_disclaimer_version":$version}"""

    /**
     * Both !! throw if the resource is not on the test classpath.
     */
    fun resource(name: String) = javaClass.classLoader!!.getResource(name)!!.readText()

    fun pointSettingsAtServers() {
        System.setProperty("magnum_api_url", contentApi.url)
        System.setProperty("weather_alerts_api_url", weatherAlerts.url)
        System.setProperty("dialogflow_api_url", dialogFlow.url)
    }
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication() as Application

    /** Waits for the start's config load and CCPA refresh */
    fun awaitStartup() = runBlocking { app.startupJob.join() }

    /**
     * Runs main-looper tasks due within millis of fake time. Tests waiting on loopback answers
     * call it in a loop with real sleeps in between.
     */
    fun idleMainLooper(millis: Long = 0) = ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)

    @After
    fun stopKoinOfThisStart() {
        stopKoin()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() {
            TestServers.pointSettingsAtServers()
        }
    }
}
