/*
 * Reopens the e-mail input, looked up by id, for typing on each run.
 */
package com.telmetro.astral

import android.widget.EditText
import com.telmetro.astral.ui.ResetPasswordActivity

/**
 * Kind 0: no verified e-mail is stored, so the reset form's e-mail input is left open for typing
 * and takes the focus (ActionRunnable mode 7 fills and locks it otherwise).
 */
class ShowResetFormRunnable(val activity: ResetPasswordActivity, val kind: Int) : Runnable {
    override fun run() {
        val emailInput = activity.findViewById<EditText>(R.id.reset_email_address_input)
        // The input is enabled and made focusable in touch mode first, because requestFocus fails
        // for a disabled view or one that is not focusable in touch mode.
        emailInput.isEnabled = true
        emailInput.isFocusableInTouchMode = true
        emailInput.requestFocus()
    }
}
