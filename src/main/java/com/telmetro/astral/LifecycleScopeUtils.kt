/*
 * completeTask and the spinner field meet on the UI thread: the removal, the emptiness check and
 * the hide all run there.
 */
package com.telmetro.astral

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference

/**
 * The loading indicator: ShowLoadingRunnable shows it while a request runs, each request's tag
 * waits in AppHelper.activeRequests, and completeTask hides it once no tag is left.
 */
object LifecycleScopeUtils {
    /**
     * Weak, so holding it keeps no closed screen's fragment alive.
     */
    @JvmField
    var spinnerRef: WeakReference<ProgressSpinnerFragment>? = null

    @JvmStatic
    fun completeTask(activity: Activity, tag: String) {
        activity.runOnUiThread {
            AppHelper.activeRequests.remove(tag)
            if (AppHelper.activeRequests.isEmpty()) {
                spinnerRef?.get()?.hideSpinner()
                spinnerRef = null
            }
        }
    }

    /**
     * Returns the owner's lifecycleScope, which is cancelled when the owner is destroyed.
     */
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner) = owner.lifecycleScope
}
