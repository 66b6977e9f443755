/*
 * Applies one profile screen state, chosen by number, on the UI thread. ProfileRefreshTimerTask
 * posts state 5 each second, and any state above 4 also shows the time left.
 */
package com.telmetro.astral

import android.widget.TextView
import com.telmetro.astral.ui.ProfileActivity

/**
 * The profile's screen states: the status line for a paid plan (0), an expired plan (1) or a free
 * account with or without a trial (2); 3 shows the verified e-mail; 4 (after logout) stops the
 * countdown; 5 shows the plan's time left (AppHelper.formatPlanExpiry).
 */
class ProfileRunnable(val activity: ProfileActivity, val state: Int) : Runnable {
    override fun run() {
        when (state) {
            0 -> status().setText(R.string.plan_active)
            1 -> status().setText(R.string.plan_expired)
            2 -> status().setText(R.string.free_account)
            // A null verifiedEmail shows as an empty field rather than as "null".
            3 -> activity.findViewById<TextView>(R.id.profile_email).text = activity.verifiedEmail ?: ""
            4 -> activity.refreshTimer?.cancel()
            else -> activity.findViewById<TextView>(R.id.profile_expiry).text = AppHelper.formatPlanExpiry(activity)
        }
    }

    /**
     * The view is looked up on each call rather than cached, so this always reads the current
     * layout.
     */
    private fun status() = activity.findViewById<TextView>(R.id.profile_status)
}
