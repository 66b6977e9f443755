/*
 * run rewrites the state line, shows or hides the account links and sets the start button's alpha
 * from kind alone, once kind 11 has been split off. Countdown texts are formatted when run
 * executes, so each run shows the time left at that moment.
 */
package com.telmetro.astral

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telmetro.astral.ui.MainActivity

/**
 * The main screen's state line, account links and start button for each user state, as
 * MainActivity.handleStatus picks them: kind 1 state 0, 2 state 1 (guest trial countdown), 3 state 2,
 * 4 state 7 (plan countdown), 5 state 8, 6 states 4/5 (free trial countdown), 7 state 6, 8 state 3.
 * Kind 11 starts the connection.
 */
class MainActivityTask(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        // Returns before any view is touched, so kind 11 leaves the state line as it was.
        if (kind == 11) {
            AppLogger.start()
            return
        }
        // Kind 8 and any unlisted kind fall to the logged-in text.
        val status = when (kind) {
            1 -> activity.getString(R.string.status_visitor_new)
            2 -> activity.getString(R.string.status_visitor_trial, AppHelper.formatRemainingTime(activity))
            3 -> activity.getString(R.string.visitor_trail_expired_pls_login)
            // The plan text switches to its expiring form when AppHelper.isPlanExpiringSoon is
            // true; both forms take the formatted expiry.
            4 -> activity.getString(
                if (AppHelper.isPlanExpiringSoon()) R.string.status_plan_expiring else R.string.status_plan,
                AppHelper.formatPlanExpiry(activity)
            )
            5 -> activity.getString(R.string.renew_vip_for_speed)
            6 -> activity.getString(R.string.status_free_trial, AppHelper.formatRemainingTime(activity))
            7 -> activity.getString(R.string.status_free_trial_over)
            else -> activity.getString(R.string.status_logged_in)
        }
        activity.findViewById<TextView>(R.id.user_status).text = status
        // Login and register links for the states without an account (0 to 2), the share entry
        // for the logged-in ones.
        val guest = kind <= 3
        // For example, kind 2 shows both links and hides the notification entry, and kind 4 does
        // the reverse.
        activity.findViewById<TextView>(R.id.user_login).visibility = if (guest) View.VISIBLE else View.GONE
        activity.findViewById<TextView>(R.id.new_user_register).visibility = if (guest) View.VISIBLE else View.GONE
        activity.findViewById<View>(R.id.user_account_notification).visibility = if (guest) View.GONE else View.VISIBLE
        // The start button is dimmed where a tap only explains why no connection starts (2, 8, 6).
        activity.findViewById<ImageView>(R.id.start_btn0).alpha = if (kind == 3 || kind == 5 || kind == 7) 0.5f else 1f
    }
}
