/*
 * Looks up the hint view by id on each run and sets only that view to VISIBLE; no other view
 * changes here.
 */
package com.telmetro.astral

import android.view.View
import com.telmetro.astral.ui.DevicesManageActivity

/**
 * Kind 0: the devices screen without a session shows its hint to log in
 * (enable_device_management_after_login) in place of the device cards.
 */
class ShowLoginHintTask(val activity: DevicesManageActivity, val kind: Int) : Runnable {
    override fun run() {
        activity.findViewById<View>(R.id.devices_man_login_hint).visibility = View.VISIBLE
    }
}
