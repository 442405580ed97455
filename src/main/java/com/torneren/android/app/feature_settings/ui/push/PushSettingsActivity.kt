/*
 * Shows the push-notification settings screen and keeps it in step with the system's notification
 * state. The push, sound and vibrate switches show the state of the general notification channel;
 * tapping one opens the system settings instead of changing anything here. The quiet-mode flag and
 * its time range live in an injected QuietModePushSettings store, and a TimeRangePickerDialog
 * writes back to that store through a listener callback. drawElements rebuilds every switch from
 * system state and the store; it runs on start, after each save and after each picker result. The
 * screen also shows the Braze token, the Braze device id and the Firebase instance id as text the
 * user can tap to copy.
 */
package com.torneren.android.app.feature_settings.ui.push

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.DialogFragment
import com.braze.Braze
import com.google.firebase.iid.FirebaseInstanceId
import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.activity.HTVMainAppbarActivity
import com.torneren.android.app.feature_settings.R
import com.torneren.android.app.feature_settings.databinding.ActivityPushSettingsBinding
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.QuietModePushSettings
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.copyToClipboard
import com.torneren.android.app.utils.kotlinextensions.setVisible
import com.torneren.android.app.utils.notification.NotificationChannelsHelper
import com.torneren.android.app.utils.notification.isPushEnabled
import com.torneren.android.app.utils.notification.isSoundEnabled
import com.torneren.android.app.utils.notification.isVibrateEnabled
import torneren.android.feature_common.R as CommonR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * Implements the picker's listener so that TimeRangePickerDialog.newInstance(this) can report the
 * chosen range back to this activity.
 */
class PushSettingsActivity :
    HTVMainAppbarActivity(),
    TimeRangePickerDialog.OnTimeRangeSelectedListener
{

    override fun getAppbarId(): Int = R.id.pushSettingsAppbar

    override fun getActionbarTrayId(): Int? = R.id.actionbar_tray_frag

    override fun getMobileAdhesionAdContainerId(): Int? = R.id.ad_frag_container

    // Koin resolves this store lazily. drawElements and updateQuietTimeInfo read it, while
    // saveSettings and onTimeRangeSelected write the flag and times.
    private val quietModePushSettings: QuietModePushSettings by inject()

    // Assigned in onCreate before any view work, including drawElements in onStart, which runs
    // after onCreate.
    lateinit var binding: ActivityPushSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPushSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup appbar
        setupAppbar(
            hasEmergencyBar = false,
            hasBack = true,
            titleToShow = getString(CommonR.string.push_notification_appbar_title)
        )

        // These calls write into views, so they must come after the binding is inflated and set as
        // content.
        logBrazeNotificationId()
        logBrazeDeviceId()
        logTwcId()
        setupMetaAndSendAnalytics()
        bindControls()
    }

    // saveSettings runs before super, so the switch's quiet-mode state reaches the store each time
    // the screen is paused.
    override fun onPause() {
        saveSettings()
        super.onPause()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    // Both times are stored only when the range is done, for example "22:00" and "07:00". The
    // toast then adds the formatted range to the done text. When the range is not done, the old
    // times stay but quiet mode is turned off.
    override fun onTimeRangeSelected(startTime: String, endTime: String, isTimeRangeDone: Boolean) {
        if (isTimeRangeDone) {
            quietModePushSettings.startTimePush = startTime
            quietModePushSettings.endTimePush = endTime
            val toastText = getString(CommonR.string.done_timepicker_toast)
            showHtvToast(toastText + HtvDateUtils.getStringTimeFormat(applicationContext, startTime, endTime))
        }
        // The stored flag always follows isTimeRangeDone. The redraw that comes next sets the
        // switch to match it.
        quietModePushSettings.pushQuietModeEnabled = isTimeRangeDone
        drawElements()
    }

    // meta and dataType are inherited fields that are set here and then passed on. The screen-view
    // URL takes the form "/<settings title>/Home/Push".
    private fun setupMetaAndSendAnalytics() {
        meta = Meta(title = getString(CommonR.string.settings_appbar_title))
        dataType = "channel"

        getAnalyticsService().sendScreenView(
            meta,
            url = "/" + getString(CommonR.string.settings_appbar_title) + "/Home/Push",
            dataType,
            entity = null
        )
    }

    private fun logBrazeNotificationId() {
        // When the station lacks Braze support, a fixed message is shown and no copy listener is
        // attached.
        if (app.hasBrazeSupport()) {
            val brazePushToken = Braze.getInstance(this).registeredPushToken
            val tokenMessage = "Braze's pushMessageRegistrationId: $brazePushToken"
            Timber.tag(LOG_TAG).d(tokenMessage)
            binding.brazeNotificationIdText.text = brazePushToken
            binding.brazeNotificationIdText.setOnClickListener {
                binding.brazeNotificationIdText.copyToClipboard()

                // Show toast
                showHtvToast("Copied to clipboard")
            }
        } else {
            binding.brazeNotificationIdText.text = "Braze push not supported by this station"
        }
    }

    private fun logBrazeDeviceId() {
        if (app.hasBrazeSupport()) {
            val brazeDeviceId = Braze.getInstance(this).deviceId
            val tokenMessage = "Braze's deviceId: $brazeDeviceId"
            Timber.tag(LOG_TAG).d(tokenMessage)
            binding.brazeDeviceIdText.text = brazeDeviceId
            binding.brazeDeviceIdText.setOnClickListener {
                binding.brazeDeviceIdText.copyToClipboard()

                // Show toast
                showHtvToast("Copied to clipboard")
            }
        } else {
            binding.brazeDeviceIdText.text = "Braze device id not supported by this station"
        }
    }

    // Launched in the activity's own coroutine scope. The id is read there, and the code switches
    // to Main before touching views because views must be updated on the main thread.
    private fun logTwcId() = launch {
        // Log firebaseInstanceId
        val instanceId = FirebaseInstanceId.getInstance().id
        val tokenMessage = "firebaseInstanceId: $instanceId"
        Timber.tag(LOG_TAG).d(tokenMessage)

        withContext(Dispatchers.Main) {
            binding.firebaseInstanceIdText.text = instanceId
            binding.firebaseInstanceIdText.setOnClickListener {
                binding.firebaseInstanceIdText.copyToClipboard()

                // Show toast
                showHtvToast("Copied to clipboard")
            }
        }
    }

    // The quiet-mode value text is disabled as well, so it cannot open the picker while push is
    // off.
    private fun enableOrDisableSwitches(active: Boolean) {
        binding.pushSoundSwitch.isEnabled = active
        binding.pushVibrateSwitch.isEnabled = active
        binding.pushQuietModeSwitch.isEnabled = active
        binding.quietModeValues.isEnabled = active
    }

    // The push, sound and vibrate switches do not store anything themselves. Their real state is
    // read again by drawElements in onStart when the user comes back from the system settings.
    private fun bindControls() {
        binding.pushEnabledSwitch.setOnClickListener {
            // If notifications are allowed for the app, this opens the general channel's page;
            // otherwise it opens the app-level notification page.
            if (NotificationChannelsHelper.isPushEnabledForApp(this)) {
                NotificationChannelsHelper.openNotificationChannelSettings(
                    context = this,
                    channelName = NotificationChannelsHelper.GENERAL_CHANNEL
                )
            } else {
                NotificationChannelsHelper.openAppNotificationSettings(context = this)
            }
        }
        binding.pushSoundSwitch.setOnClickListener {
            NotificationChannelsHelper.openNotificationChannelSettings(
                context = this,
                channelName = NotificationChannelsHelper.GENERAL_CHANNEL
            )
        }
        binding.pushVibrateSwitch.setOnClickListener {
            NotificationChannelsHelper.openNotificationChannelSettings(
                context = this,
                channelName = NotificationChannelsHelper.GENERAL_CHANNEL
            )
        }
        binding.pushQuietModeSwitch.setOnClickListener { onQuietModeClicked() }
        binding.quietModeValues.setOnClickListener { onQuietModeClicked() }
    }

    private fun onQuietModeClicked() {
        // Returns early so that no dialog is shown while the activity is finishing.
        if (isFinishing) {
            return
        }

        // The click has already toggled the switch, so the picker opens only when quiet mode was
        // just turned on. Turning it off just saves false.
        if (binding.pushQuietModeSwitch.isChecked) {
            val fragment = TimeRangePickerDialog.newInstance(this)
            fragment.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Dialog)
            fragment.show(supportFragmentManager, "TIME_RANGE_PICKER")
        }
        // Stores the current switch state right away. A later onTimeRangeSelected call can
        // overwrite the flag with the picker's result.
        saveSettings()
    }

    override fun onStart() {
        super.onStart()
        drawElements()
    }

    // Called from onStart, saveSettings and onTimeRangeSelected. Each call resets all switches
    // from the channel state and the store, which discards any toggle that was not saved.
    private fun drawElements() {
        // Update switches status
        val isPushNotificationEnabled = isPushEnabled(context = this, channelName = NotificationChannelsHelper.GENERAL_CHANNEL)
        enableOrDisableSwitches(isPushNotificationEnabled)

        binding.pushEnabledSwitch.isChecked = isPushNotificationEnabled
        binding.pushSoundSwitch.isChecked = isSoundEnabled(context = this, channelName = NotificationChannelsHelper.GENERAL_CHANNEL)
        binding.pushVibrateSwitch.isChecked = isVibrateEnabled(context = this, channelName = NotificationChannelsHelper.GENERAL_CHANNEL)
        binding.pushQuietModeSwitch.isChecked = quietModePushSettings.pushQuietModeEnabled
        updateQuietTimeInfo()
    }

    private fun saveSettings() {
        Timber.tag(LOG_TAG).d("saving Push settings")
        // Writes the flag first, then redraws, so the switch, the time text and the store agree.
        quietModePushSettings.pushQuietModeEnabled = binding.pushQuietModeSwitch.isChecked
        drawElements()
    }

    private fun updateQuietTimeInfo() {
        val timeText = HtvDateUtils.getStringTimeFormat(applicationContext, quietModePushSettings.startTimePush, quietModePushSettings.endTimePush)
        // When quiet mode is off the text is blanked and hidden; when it is on, the range is
        // shown.
        binding.quietModeValues.text = if (!binding.pushQuietModeSwitch.isChecked) "" else timeText
        binding.quietModeValues.setVisible(binding.pushQuietModeSwitch.isChecked)
    }
}
