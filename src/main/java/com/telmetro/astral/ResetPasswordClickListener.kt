/*
 * Checks the fields on each click and sends the code request or the reset through
 * CodeCountdownTask, with this screen's countdown and resendTimer passed as property references.
 * Action numbers are the reverse of RegisterClickListener's: here 1 sends the code and 0 submits.
 * Unlike registration, the reset body carries no device id or refer code.
 */
package com.telmetro.astral

import android.view.View
import android.widget.EditText
import com.telmetro.astral.ui.ResetPasswordActivity
import org.json.JSONObject

/**
 * The reset-password screen's clicks: 0 sets the new password (/user/resetPassword) with the
 * e-mail code, 1 sends that code (/user/sendResetCode) and counts down until another may be sent.
 */
class ResetPasswordClickListener(val activity: ResetPasswordActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val email = text(R.id.reset_email_address_input)
        if (email.isEmpty()) return toast(R.string.fill_in_all_fields)
        if (action == 1) {
            // While the countdown is above zero the click does nothing.
            if (activity.countdown > 0) return
            return CodeCountdownTask.sendCode(activity, activity.findViewById(R.id.reset_password_send_vcode_btn), "/user/sendResetCode", email, "sendResetCode",
                activity::countdown, activity::resendTimer, ::showFailure)
        }
        val code = text(R.id.reset_vcode_input)
        // Untrimmed, as on the register screen, so spaces are part of the new password.
        val password = activity.findViewById<EditText>(R.id.reset_password_input).text.toString()
        if (code.isEmpty() || password.isEmpty()) return toast(R.string.fill_in_all_fields)
        val body = JSONObject()
            .put("email", email)
            .put("code", code)
            .put("password", password)
        CodeCountdownTask.submitWithCode(activity, "/user/resetPassword", body, "onResetPassword", R.string.reset_password_success, activity::resendTimer, ::showFailure)
    }

    private fun text(id: Int) = activity.findViewById<EditText>(id).text.toString().trim()

    private fun toast(id: Int) = AppHelper.showToastOnUi(activity.getString(id), activity)

    // 201: no account has this e-mail; 202: wrong or expired code; 400: a field is missing.
    private fun showFailure(response: JSONObject?) = toast(
        when (response?.optInt("code")) {
            // No reply gives connect_fail; a reply lacking code reads as 0 and falls to
            // network_error.
            null -> R.string.connect_fail
            201 -> R.string.user_not_exist
            202 -> R.string.vcode_error
            400 -> R.string.fill_in_all_fields
            else -> R.string.network_error
        }
    )
}
