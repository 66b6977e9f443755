/*
 * Routes a click by the action fixed at construction. Confirm stores the list type and the chosen
 * packages. Unless routing is global, it then switches the view model to the matching per-app mode
 * and restarts the status check. Finally it closes the screen.
 */
package com.telmetro.astral

import android.view.View
import android.widget.RadioGroup
import com.telmetro.astral.ui.AppSelectActivity

/** AppSelectActivity's buttons: action 0 confirm, 1 clear all, 2 select all. */
class AppSelectClickListener(val activity: AppSelectActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The list type the screen shows applies, also before the user first picks one.
                val shown = activity.findViewById<RadioGroup>(R.id.mode_selection).checkedRadioButtonId
                // Any state other than the whitelist button counts as black, including no checked
                // button (-1).
                activity.settingsStorage.value.encode("apps_routing_mode", if (shown == R.id.whitelist_mode) "white" else "black")
                // AstralVpnService.openTun reads this set.
                activity.settingsStorage.value.encode("selected_apps", HashSet(activity.adapter.selected))
                val viewModel = AngApplication.instance.appComponent
                // In per-app mode the list and its white/black choice apply now: a running
                // connection restarts with them.
                if (viewModel.routingMode.value != ProxyMode.GLOBAl) {
                    // Reads back the value written just above, so the mode follows the button
                    // checked at confirm.
                    val black = activity.settingsStorage.value.decodeString("apps_routing_mode") == "black"
                    viewModel.setRoutingMode(if (black) ProxyMode.PER_APP_BLACK else ProxyMode.PER_APP_WHITE)
                    AppHelper.startStatusCheck(activity.application)
                }
                activity.finish()
            }

            // Any action other than 0 or 1 selects all.
            1 -> activity.adapter.clearAll()
            else -> activity.adapter.selectAll()
        }
    }
}
