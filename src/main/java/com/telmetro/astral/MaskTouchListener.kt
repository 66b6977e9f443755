/*
 * Returns true for every event, whatever its action or position, so each one is consumed.
 */
package com.telmetro.astral

import android.view.MotionEvent
import android.view.View

/** The node screen's state overlay takes every touch, so the list under it cannot be used. */
class MaskTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean = true
}
