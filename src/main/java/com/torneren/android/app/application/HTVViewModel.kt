/*
 * Base view model that is its own coroutine scope. Its dispatchers come from the provider passed
 * in, and app reads Application.instance.
 */
package com.torneren.android.app.application

import androidx.lifecycle.ViewModel
import com.torneren.android.app.utils.CoroutineDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base view model: a coroutine scope on the ui dispatcher that ends when the view model is cleared.
 */
open class HTVViewModel(
    protected val dispatchers: CoroutineDispatcherProvider
) : ViewModel(), CoroutineScope {

    override val coroutineContext: CoroutineContext = SupervisorJob() + dispatchers.ui

    val app: Application get() = Application.instance

    override fun onCleared() {
        // Cancels every coroutine still running when the view model goes away, so none outlive it.
        cancel()
        super.onCleared()
    }
}
