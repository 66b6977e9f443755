/*
 * Closing the dialog comes first, so the node list opens with no dialog over it; any kind other
 * than 0 does nothing more.
 */
package com.telmetro.astral

import android.app.Activity
import android.content.Intent
import com.telmetro.astral.ui.NodeSelectActivity

/** The expired-node dialog's buttons: kind 0 goes to the node list, 1 only closes the dialog. */
class ExpiredNodeAction(val activity: Activity, val kind: Int) : () -> Unit {
    override fun invoke() {
        DialogHelper.dismissDialog()
        if (kind == 0) activity.startActivity(Intent(activity, NodeSelectActivity::class.java))
    }
}
