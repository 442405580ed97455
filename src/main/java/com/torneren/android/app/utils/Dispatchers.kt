/*
 * Lets code take its main and IO coroutine dispatchers from a provider, so tests can pass their
 * own instead of AndroidDispatchers.
 */
package com.torneren.android.app.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface CoroutineDispatcherProvider {
    val ui: CoroutineDispatcher
    val io: CoroutineDispatcher
}

object AndroidDispatchers : CoroutineDispatcherProvider {
    override val ui: CoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
}
