/*
 * On click, calls the title bar's back handler as it is at click time, and does nothing if none is
 * set; kind is unused.
 */
package com.telmetro.astral

import android.view.View
import com.telmetro.astral.ui.CustomTitleBar

/** Kind 0: the title bar's back button runs the screen's back handler, if one is set. */
class BackButtonClickListener(val titleBar: CustomTitleBar, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        titleBar.backClickListener?.invoke()
    }
}
