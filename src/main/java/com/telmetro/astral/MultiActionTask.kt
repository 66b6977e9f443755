/*
 * When invoked, finishes the given activity, whatever its kind.
 */
package com.telmetro.astral

import android.app.Activity

/** A screen's title-bar back action (kind names the screen): it closes the screen. */
class MultiActionTask(val kind: Int, val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
