package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import kotlinx.coroutines.coroutineScope

private suspend fun WaitForLifecycleCoroutine(activity: MainActivity) {
    val lifecycle = activity.lifecycle
    // A destroyed lifecycle never reaches STARTED again, so waiting would suspend forever.
    if (lifecycle.currentState == LifecycleState.DESTROYED) return
    coroutineScope {
        // The callback runs while the activity is at least STARTED.
        RepeatOnLifecycleCoroutine(this, lifecycle, LifecycleState.STARTED, StartedStateAction(activity, null))
    }
}
