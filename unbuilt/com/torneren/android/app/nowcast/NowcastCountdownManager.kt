/*
 * Shows a five-second countdown in an optional text view and finishes the activity when it reaches
 * zero. CountdownHelper calls onCountdownTick with each count, which either refreshes the text or
 * ends the activity. stop halts the helper and hides the view, and every use of the activity or
 * view allows for null.
 */
package com.torneren.android.app.nowcast

import android.view.View
import android.widget.TextView

import com.elnefen.magnumapi.network.model.type.NowcastMode
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.CountdownHelper
import com.torneren.android.app.utils.content.getNowcastMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NowcastCountdownManager(val activity: HTVActivity?, val countdownTextView: TextView?) {

    private val secondsToCount = 5

    private val countdownHelper = CountdownHelper(secondsToCount, onTick = ::onCountdownTick)

    fun start() {
        countdownTextView?.bringToFront()
        countdownTextView?.visibility = View.VISIBLE
        // This shows the full count of 5 at once, before the helper's first tick.
        updateCountdownTextView(secondsToCount)
        countdownHelper.start()
    }

    fun stop() {
        countdownHelper.stop()
        countdownTextView?.visibility = View.GONE
    }

    private fun onCountdownTick(counter: Int) {
        // At zero the activity is finished rather than showing a "0" label.
        if (counter == 0) {
            activity?.finish(false)
        } else {
            updateCountdownTextView(counter)
        }
    }

    private fun updateCountdownTextView(counter: Int) {
        // The text is always set on the main dispatcher, whatever thread the tick comes from.
        GlobalScope.launch(Dispatchers.Main) {
            val resources = activity?.resources
            var text = resources?.getQuantityString(R.plurals.nowcast_countdown, counter, counter)
            // In live mode the live-stream-over message goes before the plural countdown text.
            if (getNowcastMode() == NowcastMode.live) {
                val liveText = resources?.getString(R.string.nowcast_countdown_live_stream_over)
                text = liveText + text
            }
            countdownTextView?.text = text
        }
    }
}
