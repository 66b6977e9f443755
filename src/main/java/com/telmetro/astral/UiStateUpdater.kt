/*
 * Receives flow values and updates MainActivity views, and the mode fixed at construction picks
 * the reaction. Mode 0 takes a numeric index and, when it is not negative, refreshes the status
 * and side menu. Mode 1 ignores the value and rereads the selected node name from the view model
 * for the server label. Any other mode sets the mode label from a ProxyMode value.
 */
package com.telmetro.astral

import android.widget.TextView
import com.telmetro.astral.ui.MainActivity

class UiStateUpdater(val activity: MainActivity, val mode: Int) : ValueCollector {

    override fun emit(arg: Any?) {
        when (mode) {
            0 -> {
                // A negative index such as -1 leaves the screen unchanged, and the cast throws if
                // the value is not a Number.
                if ((arg as Number).toInt() >= 0) {
                    activity.handleStatus()
                    activity.buildSideMenu()
                }
            }

            1 -> {

                val s = activity.viewModel!!.getSelectedNodeName()
                val tv = activity.findViewById<TextView>(R.id.server_selector)

                // A blank node name shows the choose-node prompt instead of an empty label.
                tv.text = if (StringUtils.isBlank(s)) {
                    activity.getString(R.string.choose_node)
                } else {
                    s
                }
            }

            else -> {
                // Compares by equality with the ProxyMode constants, so any other value, null
                // included, takes the default branch.
                when (arg) {
                    ProxyMode.PER_APP_WHITE -> {
                        val tv = activity.findViewById<TextView>(R.id.mode_selector)
                        // Both per-app modes read entry 2 of AppHelper.modes and append a
                        // note. Every other mode reads entry 0 with no note. The entry must map
                        // "modeName" to a string resource id, or the cast throws.
                        @Suppress("UNCHECKED_CAST")
                        val modeName =
                            (AppHelper.modes[2] as Map<String, Any>)["modeName"] as Int
                        tv.text = activity.getString(modeName) +
                                activity.getString(R.string.whitelist_mode_note)
                    }

                    ProxyMode.PER_APP_BLACK -> {
                        val tv = activity.findViewById<TextView>(R.id.mode_selector)
                        @Suppress("UNCHECKED_CAST")
                        val modeName =
                            (AppHelper.modes[2] as Map<String, Any>)["modeName"] as Int
                        tv.text = activity.getString(modeName) +
                                activity.getString(R.string.blacklist_mode_note)
                    }

                    else -> {
                        val tv = activity.findViewById<TextView>(R.id.mode_selector)
                        @Suppress("UNCHECKED_CAST")
                        val modeName =
                            (AppHelper.modes[0] as Map<String, Any>)["modeName"] as Int
                        tv.text = activity.getString(modeName)
                    }
                }
            }
        }
    }
}
