/*
 * Opens PushSettingsActivity under Robolectric and checks what it shows and stores. It covers the
 * Braze and Firebase ids, the channel switches and their first state, quiet mode set through its
 * time range dialog and cleared by the switch, and copying an id on a click. Quiet mode is read
 * back through a new QuietModePushSettings, so the values must be persisted, not only held by the
 * screen.
 */
package com.torneren.android.app

import android.content.ClipboardManager
import android.view.View
import android.widget.Button
import android.widget.TimePicker
import com.braze.Braze
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.ui.push.PushSettingsActivity
import com.torneren.android.app.feature_settings.ui.push.TimeRangePickerDialog
import com.torneren.android.app.utils.QuietModePushSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class PushSettingsTest : AppTest() {

    private fun open() = Robolectric.buildActivity(PushSettingsActivity::class.java).setup().get()

    @Test
    fun theScreenShowsTheIdsAndTheChannelSwitches() {
        val screen = open()
        val binding = screen.binding
        assertEquals("Push Notifications", screen.supportActionBar!!.title)
        assertEquals(Braze.getInstance(app).registeredPushToken, binding.brazeNotificationIdText.text.toString())
        assertEquals(Braze.getInstance(app).deviceId, binding.brazeDeviceIdText.text.toString())
        // The Firebase id arrives later, so the loop idles and sleeps for up to about five
        // seconds.
        for (attempt in 1..50) {
            idleMainLooper()
            if (binding.firebaseInstanceIdText.text.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertTrue(binding.firebaseInstanceIdText.text.isNotEmpty())
        // On a first open all three channel switches are on, quiet mode is off and its values are
        // hidden.
        assertTrue(binding.pushEnabledSwitch.isChecked && binding.pushSoundSwitch.isChecked && binding.pushVibrateSwitch.isChecked)
        assertFalse(binding.pushQuietModeSwitch.isChecked)
        assertEquals(View.GONE, binding.quietModeValues.visibility)
    }

    @Test
    fun quietModeTurnsOnThroughTheDialogAndOffAgain() {
        val screen = open()
        screen.binding.pushQuietModeSwitch.performClick()
        idleMainLooper()
        // Clicking the switch while it is off opens the dialog under the tag TIME_RANGE_PICKER;
        // the cast fails if no dialog showed.
        val dialog = screen.supportFragmentManager.findFragmentByTag("TIME_RANGE_PICKER") as TimeRangePickerDialog
        val view = dialog.requireView()
        view.findViewById<TimePicker>(R.id.startTimePicker)!!.apply { hour = 22; minute = 30 }
        view.findViewById<TimePicker>(R.id.endTimePicker)!!.apply { hour = 6; minute = 0 }
        view.findViewById<Button>(R.id.bSetTimeRange)!!.performClick()
        idleMainLooper()

        val settings = QuietModePushSettings(app)
        assertTrue(settings.pushQuietModeEnabled)
        // Stored as zero-padded 24-hour strings, so hour 6 minute 0 becomes 06:00.
        assertEquals("22:30" to "06:00", settings.startTimePush to settings.endTimePush)
        assertTrue(screen.binding.pushQuietModeSwitch.isChecked)
        assertEquals(View.VISIBLE, screen.binding.quietModeValues.visibility)
        // The label shows 22:30 in 12-hour form as 10:30.
        assertTrue(screen.binding.quietModeValues.text.contains("10:30"))

        // Clicking while quiet mode is on turns it off at once, with no dialog.
        screen.binding.pushQuietModeSwitch.performClick()
        assertFalse(settings.pushQuietModeEnabled)
        assertEquals(View.GONE, screen.binding.quietModeValues.visibility)
    }

    @Test
    fun anIdIsCopiedToTheClipboardOnAClick() {
        val screen = open()
        screen.binding.brazeDeviceIdText.performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals(Braze.getInstance(app).deviceId, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
