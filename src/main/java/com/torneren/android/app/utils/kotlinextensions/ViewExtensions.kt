/*
 * Small helpers: a shared log tag, debug logging under that tag, showing and hiding a view by
 * visibility, and copying a TextView's text to the clipboard.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import timber.log.Timber

const val LOG_TAG = "HTV"

fun logForTesting(message: String) {
    Timber.tag(LOG_TAG).d(message)
}

fun View.setVisible(visible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun TextView.copyToClipboard() {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}
