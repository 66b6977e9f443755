/*
 * Runs the callback each time the lifecycle reaches minActiveState and cancels it when the
 * lifecycle drops below that state.
 */
package com.telmetro.astral

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

suspend fun RepeatOnLifecycleCoroutine(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State,
    scopeStartedCallback: suspend CoroutineScope.() -> Unit
) {
    // The body runs on the main thread, and the call returns only once the lifecycle is destroyed.
    withContext(Dispatchers.Main.immediate) { lifecycle.repeatOnLifecycle(minActiveState, scopeStartedCallback) }
}
