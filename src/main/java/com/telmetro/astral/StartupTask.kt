package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

/** Started by MainActivity.onCreate: binds the main screen to the view model while it shows. */
fun StartupTask(activity: MainActivity, completion: Any?): suspend CoroutineScope.() -> Unit = {
    WaitForLifecycleCoroutine(activity)
}
