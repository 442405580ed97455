/*
 * Shared helpers: a two-sided result type, a debug log call, and a poll that waits for a producer
 * to give a value.
 */
package com.elnefen.android.hub

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * A value that is either a failure ([Left]) or a result ([Right]).
 */
sealed class Either<out L, out R> {
    data class Left<out L>(val value: L) : Either<L, Nothing>()
    data class Right<out R>(val value: R) : Either<Nothing, R>()
}

inline fun log(message: () -> String) {
    Timber.d(message())
}

/**
 * Asks [producer] every 100 ms until it gives a value; null once [timeout] ms have passed.
 */
suspend fun <T> waitUntilNotNull(timeout: Long, producer: () -> T?): T? =
    withTimeoutOrNull(timeout) {
        // Polls every 100 ms inside the timeout. When time runs out the block yields null and
        // producer is asked once more, so a value that arrives late is still returned.
        var value = producer()
        while (value == null) {
            delay(100L)
            value = producer()
        }
        value
    } ?: producer()
