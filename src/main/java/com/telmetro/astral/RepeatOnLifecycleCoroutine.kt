package com.telmetro.astral

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RepeatOnLifecycleCoroutine(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    minActiveState: LifecycleState,
    scopeStartedCallback: suspend CoroutineScope.() -> Unit
) {
    // Main.immediate starts the work without a dispatch when already on the main thread.
    withContext(Dispatchers.Main.immediate, androidx.lifecycle.c(lifecycle, minActiveState, scope, scopeStartedCallback, null))
}
