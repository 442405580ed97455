/*
 * Tests on the Robolectric app how the app config is loaded and stored, how the CCPA opt-out
 * status is refreshed and persisted, and how preroll tags switch with that status. Each test first
 * waits for the start's config load and CCPA refresh. It then steers the servers in TestServers:
 * pointing the content API URL at the redirect server makes the config request fail, and the CCPA
 * server answers from optedOutConsumers.
 */
package com.torneren.android.app

import com.braze.Braze
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.application.ccpa.CCPARepositoryImpl
import com.torneren.android.app.utils.SharedPrefsUtils
import com.torneren.android.app.utils.content.prerollTag
import com.torneren.android.app.utils.content.prerollVodTag
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppConfigAndCcpaTest : AppTest() {

    /**
     * A getter, so each access builds the File against the current application's filesDir.
     */
    private val storedConfig get() = File(app.filesDir, "appconfig_store.json")

    @Test
    fun configComesFromStorageElseBakedInThenTheApiRefreshesAndStoresIt() = runBlocking {
        awaitStartup()
        // the API's config replaced the baked-in one and was stored
        assertEquals(7, app.appConfig?.location_disclaimer_version)
        // Startup both took version 7 from the content API server and wrote it to
        // appconfig_store.json.
        assertTrue(storedConfig.readText().contains("\"location_disclaimer_version\":7"))

        // API down: the stored config
        System.setProperty("magnum_api_url", TestServers.redirects.url)
        try {
            storedConfig.writeText(TestServers.config(version = 5))
            app.loadAppConfig()
            assertEquals(5, app.appConfig?.location_disclaimer_version)

            // API down and nothing stored: the baked-in file
            storedConfig.delete()
            app.loadAppConfig()
            // Version 1 with dp_cf false is what the config bundled in the app carries.
            assertEquals(1, app.appConfig?.location_disclaimer_version)
            assertFalse(app.appConfig!!.dp_cf)
        } finally {
            TestServers.pointSettingsAtServers()
        }
    }

    @Test
    fun ccpaStatusFollowsTheCloudFunctionAndSurvivesARestart() = runBlocking {
        awaitStartup()
        val deviceId = Braze.getInstance(app).deviceId
        assertFalse(app.ccpaRepository.hasUserOptedOutOfSale())

        // The finally removes the device id again, so the shared set does not carry it into other
        // tests.
        TestServers.optedOutConsumers += deviceId
        try {
            app.ccpaRepository.updateUserOptOutStatus(deviceId)
        } finally {
            TestServers.optedOutConsumers -= deviceId
        }
        assertTrue(app.ccpaRepository.hasUserOptedOutOfSale())
        assertEquals(1, SharedPrefsUtils.ccpaRdp)

        // a new start reads the saved status; flag off or a failing function leave it alone
        val restarted = CCPARepositoryImpl({ app.appConfig }, OkHttpClient())
        assertTrue(restarted.hasUserOptedOutOfSale())
        restarted.execute(false, TestServers.ccpa.url + "ccpa", deviceId)
        restarted.execute(true, TestServers.redirects.url + "ccpa", deviceId)
        assertTrue(restarted.hasUserOptedOutOfSale())

        // no longer on the list: opted in again
        restarted.execute(true, TestServers.ccpa.url + "ccpa", deviceId)
        assertFalse(restarted.hasUserOptedOutOfSale())
        // ccpaRdp follows the status: 1 while opted out, 0 after opting in again.
        assertEquals(0, SharedPrefsUtils.ccpaRdp)
    }

    @Test
    fun prerollTagsFollowTheCcpaStatus() = runBlocking {
        awaitStartup()
        // The same Meta gives different tags before and after the opt-out, so the tags are read
        // from the current status each time.
        val meta = Meta(preroll_tagV2 = "tag", preroll_tag_rdp = "tag-rdp", preroll_vod = "vod")
        assertEquals("tag", meta.prerollTag)
        assertEquals("vod", meta.prerollVodTag)

        TestServers.optedOutConsumers += "consumer"
        app.ccpaRepository.updateUserOptOutStatus("consumer")
        TestServers.optedOutConsumers -= "consumer"
        assertEquals("tag-rdp", meta.prerollTag)
        assertEquals("", meta.prerollVodTag)
    }
}
