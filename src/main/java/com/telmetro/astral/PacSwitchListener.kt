/*
 * Handles each toggle of the smart-proxy switch in one pass. The stored flag is written before
 * pacEnabled changes, so an observer of pacEnabled already finds the new stored value. The restart
 * comes last, after the label shows the new state.
 */
package com.telmetro.astral

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.telmetro.astral.ui.MainActivity

/**
 * The main screen's smart-proxy switch: stores IS_PAC_ON (SingBoxConfigBuilder reads it), shows
 * on/off, and restarts a running connection so the new config applies.
 */
class PacSwitchListener(val activity: MainActivity, val switcher: SwitchCompat) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val viewModel = activity.viewModel
        viewModel.prefs.encode("IS_PAC_ON", isChecked)
        viewModel.pacEnabled.value = isChecked
        switcher.text = activity.getString(if (isChecked) R.string.smart_proxy_on else R.string.smart_proxy_off)
        AppHelper.startStatusCheck(activity)
    }
}
