/*
 * Runs StartedStateAction each time the activity reaches STARTED and returns once its lifecycle is
 * destroyed.
 */
package com.telmetro.astral

import androidx.lifecycle.Lifecycle
import com.telmetro.astral.ui.MainActivity
import kotlinx.coroutines.coroutineScope

suspend fun WaitForLifecycleCoroutine(activity: MainActivity) {
    val lifecycle = activity.lifecycle
    // An already destroyed activity returns at once, without starting the scope.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
    coroutineScope {
        RepeatOnLifecycleCoroutine(this, lifecycle, Lifecycle.State.STARTED, StartedStateAction(activity, null))
    }
}
