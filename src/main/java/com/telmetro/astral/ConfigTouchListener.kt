/*
 * A touch listener that turns the end of a gesture into a request for AppSelectActivity. The
 * request goes through ModeSelectActivity.startForResult, so the picker's result comes back to
 * that screen.
 */
package com.telmetro.astral

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import com.telmetro.astral.ui.AppSelectActivity
import com.telmetro.astral.ui.ModeSelectActivity

/** ModeSelectActivity's "choose apps": a touch that ends on it opens AppSelectActivity (request 1001). */
class ConfigTouchListener(val activity: ModeSelectActivity) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            activity.startForResult(Intent(activity, AppSelectActivity::class.java), 1001)
        }
        // Returning true consumes the down event as well, which is what keeps the later ACTION_UP
        // arriving at this listener.
        return true
    }
}
