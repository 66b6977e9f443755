/*
 * Runs on the Timer's thread, so the view update is posted to the UI thread. A finishing screen
 * cancels the timer from inside the task instead.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.ProfileActivity
import java.util.TimerTask

/** Each second, has the profile show the plan's time left; stops once the screen is gone. */
class ProfileRefreshTimerTask(val activity: ProfileActivity, val kind: Int) : TimerTask() {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) {
            activity.refreshTimer?.cancel()
            return
        }
        activity.runOnUiThread(ProfileRunnable(activity, 5))
    }
}
