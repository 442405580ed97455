/*
 * Small context and collection helpers: a poll that waits for a condition to become false, a
 * runtime permission check, and a size-plus-containment collection comparison.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.elnefen.android.hub.waitUntilNotNull

/**
 * Maps true to null so waitUntilNotNull keeps polling, and returns false once producer gives
 * false. What comes back on timeout is up to waitUntilNotNull.
 */
suspend fun waitUntilIsFalse(timeout: Long, producer: () -> Boolean): Boolean? =
    waitUntilNotNull(timeout) {
        when (producer()) {
            true -> null
            false -> false
        }
    }

fun Context.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) ==
            PackageManager.PERMISSION_GRANTED

/**
 * Compares collections and check if they have same content,
 * it ignores this object's order
 * */
fun <T> Collection<T>.sameContentWith(collection: Collection<T>) =
    size == collection.size && containsAll(collection)
