/*
 * Runs the app as a launcher would and prints each screen it reaches, apart from the normal test
 * run. main runs ShowLauncher through JUnitCore, prints any failure trace and exits with 0 on
 * success or 1 on failure. ShowLauncher points the settings at the loopback servers, waits for
 * startup and builds the launcher activity. It then follows every activity each screen starts,
 * printing each one's title and visible texts, until a screen starts nothing.
 */
package com.torneren.android.app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torneren.android.app.application.Application
import kotlin.system.exitProcess
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The start command (README): the app as its host starts it, under Robolectric, with the stand-in
 * servers of stubs/ on loopback and the settings pointed at them.
 */
object Start {
    @JvmStatic
    fun main(args: Array<String>) {
        // ShowLauncher runs under RobolectricTestRunner, which supplies the Android environment,
        // so a plain main gets to use it by running the class through JUnitCore.
        val result = JUnitCore().run(ShowLauncher::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not a test (no Test suffix): launches the manifest's launcher and prints what each screen shows */
@RunWith(RobolectricTestRunner::class)
class ShowLauncher {

    @Test
    fun launch() {
        // The settings and the served config are set before the startup job is awaited, so the
        // config refresh it covers reads them.
        TestServers.pointSettingsAtServers()
        TestServers.contentApi.configJson = TestServers.config(onboarding = true)
        val app = RuntimeEnvironment.getApplication() as Application
        println("Application: ${app.javaClass.name}")
        // The splash's 3 s pass in real time too: the config refresh has that long
        runBlocking { withTimeoutOrNull(3_000L) { app.startupJob.join() } }
        println("App config: ${app.appConfig}")
        println("CCPA opted out of sale: ${app.ccpaRepository.hasUserOptedOutOfSale()}")

        // The !! ends the run if the manifest declares no launcher activity.
        val launchIntent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: android.app.Activity = Robolectric.buildActivity(activityClass(launchIntent), launchIntent).setup().get()
        show(activity)
        // Three seconds of looper time fire the first screen's timed hand-off, if it has one,
        // before its started activity is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        var next: Intent? = shadowOf(activity).getNextStartedActivity()
        while (next != null) {
            // Each activity is built from the intent that started it, so its extras reach it.
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get()
            Thread.sleep(1_000L) // the agent's first answer arrives over loopback
            ShadowLooper.idleMainLooper()
            show(activity)
            next = shadowOf(activity).getNextStartedActivity()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(intent: Intent) = Class.forName(intent.component!!.className) as Class<android.app.Activity>

    private fun show(activity: android.app.Activity) {
        println("Screen: ${activity.javaClass.simpleName} \"${activity.title}\"")
        // Walks the view tree depth first and keeps non-blank TextView texts in child order.
        // Buttons and edit texts are TextViews, so their labels are printed too.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(activity.window.decorView).forEach { println("  | $it") }
    }

    /**
     * Koin holds a global context, and startKoin refuses to run while one is active. Stopping it
     * here lets another application start Koin again.
     */
    @After
    fun stop() = stopKoin()
}
