/*
 * One listener serves all of a ConfirmDialogFragment's buttons, choosing by kind which optional
 * callback to run before the dialog is reset.
 */
package com.telmetro.astral

import android.view.View
import com.telmetro.astral.ConfirmDialogFragment.Companion.resetAndDismiss

/** Kind 0 confirms, 1 cancels, 2 closes; each then dismisses the dialog. */
class ConfirmDialogClickListener(val dialog: ConfirmDialogFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Any kind other than 0 or 1 runs no callback, and a null listener is skipped.
            0 -> dialog.onConfirmListener?.invoke()
            1 -> dialog.onCancelListener?.invoke()
        }
        // Runs for every kind, after the callback, so the callback still sees the dialog before
        // its reset.
        dialog.resetAndDismiss()
    }
}
