/*
 * Shows a dialog with two time pickers. Either button, or cancelling the dialog, reports both
 * pickers' current times as zero-padded "HH:mm" strings and closes it. The report goes to the
 * listener given to newInstance, or else to the hosting activity if it implements the interface;
 * if neither exists, nobody is told.
 */
package com.torneren.android.app.feature_settings.ui.push

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.torneren.android.app.feature_settings.R

/**
 * Picks the quiet mode's start and end times ("HH:mm"). Set hands both on as done; cancel hands
 * them on as not done.
 */
class TimeRangePickerDialog : DialogFragment() {

    interface OnTimeRangeSelectedListener {
        fun onTimeRangeSelected(startTime: String, endTime: String, isTimeRangeDone: Boolean)
    }

    private var listener: OnTimeRangeSelectedListener? = null
    private lateinit var startTimePicker: TimePicker
    private lateinit var endTimePicker: TimePicker

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.time_picker_dialog, container, false)
        // Both pickers are assigned here, before any button can fire, which notifyListener relies
        // on because it reads them.
        startTimePicker = view.findViewById(R.id.startTimePicker)!!
        endTimePicker = view.findViewById(R.id.endTimePicker)!!
        // Follows the device's 12/24-hour setting for display only; the reported time is always
        // 24-hour, built from hour and minute.
        listOf(startTimePicker, endTimePicker).forEach { it.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context)) }
        view.findViewById<Button>(R.id.bSetTimeRange)!!.setOnClickListener { finishWith(true) }
        view.findViewById<Button>(R.id.bCancelTimeRange)!!.setOnClickListener { finishWith(false) }
        return view
    }

    /**
     * A back press or a touch outside cancels without a button, so the range is still reported, as
     * not done. dismiss() from finishWith does not trigger onCancel, so each close notifies only
     * once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        notifyListener(false)
    }

    private fun finishWith(isTimeRangeDone: Boolean) {
        notifyListener(isTimeRangeDone)
        dismiss()
    }

    private fun notifyListener(isTimeRangeDone: Boolean) {
        (listener ?: activity as? OnTimeRangeSelectedListener)
            ?.onTimeRangeSelected(startTimePicker.time(), endTimePicker.time(), isTimeRangeDone)
    }

    /**
     * For example, 7 h and 5 min becomes "07:05".
     */
    private fun TimePicker.time() = "%02d:%02d".format(hour, minute)

    companion object {
        fun newInstance(listener: OnTimeRangeSelectedListener) = TimeRangePickerDialog().apply { this.listener = listener }
    }
}
