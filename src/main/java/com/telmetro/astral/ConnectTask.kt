/*
 * Handles the reply to the visitor-trial request made when the main screen connects. A code of 200
 * goes on to activity.prepareVpn. Any other reply stops the start spinner and shows why the
 * connection did not start.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject

/**
 * The visitor trial's reply to the main screen's connect in state 0 (ResultCallback has already
 * taken the expiry and state 1 from a 200): a started trial goes on to connect; 203 means this
 * device's trial is over (state 2).
 */
class ConnectTask(val activity: MainActivity, val nodeName: String, val retried: Boolean) : (JSONObject?, Long) -> Any? {
    override fun invoke(response: JSONObject?, elapsed: Long): Any? {
        // A null response gives a null code, which ends in the network-error branch.
        val code = response?.optInt("code")
        if (code == 200) {
            activity.prepareVpn()
            return Unit
        }
        // No connection starts: the start button's spinner (MenuRunnable 10) stops.
        activity.runOnUiThread { activity.rotationAnimator?.end() }
        // 203 also moves the view model to index 2; every other code, such as 500 or a missing
        // reply, only shows the network error.
        if (code == 203) {
            activity.viewModel.setSelectedIndex(2)
            AppHelper.showToastOnUi(activity.getString(R.string.visitor_trail_expired_pls_login), activity)
        } else {
            AppHelper.showToastOnUi(activity.getString(R.string.network_error), activity)
        }
        return Unit
    }
}
