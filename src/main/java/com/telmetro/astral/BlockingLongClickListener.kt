/*
 * Returning true marks the long press as handled, so the view's default long-press action never
 * runs.
 */
package com.telmetro.astral

import android.view.View

/** Consumes long presses on a screen's WebView (kind names the screen), so no text menu opens. */
class BlockingLongClickListener(val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean = true
}
