/*
 * Shows the text as a short toast on the given activity, after first cancelling the toast kept in
 * AppHelper.toast, so only the newest one stays on screen.
 */
package com.telmetro.astral

import android.app.Activity
import android.widget.Toast

/** Kind 0 shows the text as a toast, replacing the one shown before. */
class UiRunnable(val kind: Int, val activity: Activity, val text: String) : Runnable {
    override fun run() {
        AppHelper.toast?.cancel()
        // apply calls show and then returns the toast, so the stored field always holds the toast
        // now on screen, ready for the next call to cancel.
        AppHelper.toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT).apply { show() }
    }
}
