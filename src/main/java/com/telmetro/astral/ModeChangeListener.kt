/*
 * Reacts to the routing-mode radio group, where the checked id alone decides the mode. Any button
 * other than whitelist_mode counts as the black list, and the mode is stored and described in the
 * same call.
 */
package com.telmetro.astral

import android.widget.RadioGroup
import android.widget.TextView
import com.telmetro.astral.ui.AppSelectActivity

/** The white/black list choice of AppSelectActivity: stores apps_routing_mode and shows its description. */
class ModeChangeListener(val descriptionView: TextView, val activity: AppSelectActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val white = checkedId == R.id.whitelist_mode
        // settingsStorage is lazy, so its first use here creates the store.
        activity.settingsStorage.value.encode("apps_routing_mode", if (white) "white" else "black")
        descriptionView.text = activity.getString(if (white) R.string.whitelist_description else R.string.blacklist_mode_description)
    }
}
