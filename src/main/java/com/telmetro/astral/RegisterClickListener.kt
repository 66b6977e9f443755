/*
 * Reads the register screen's fields on each click and hands both server calls to
 * CodeCountdownTask. It passes property references so that shared code reads and sets this
 * activity's countdown and resendTimer. Every server failure goes to showFailure, which turns the
 * reply's code into a toast. The e-mail check comes first for both actions, so nothing is sent
 * without an address.
 */
package com.telmetro.astral

import android.view.View
import android.widget.EditText
import com.telmetro.astral.ui.RegisterActivity
import org.json.JSONObject

/**
 * The register screen's clicks: 0 sends an e-mail code (/user/sendRegisterCode) and counts down
 * until another may be sent, 1 registers (/user/register) with the code, the password and the
 * optional refer code.
 */
class RegisterClickListener(val activity: RegisterActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val email = text(R.id.register_email_input)
        if (email.isEmpty()) return toast(R.string.fill_in_all_fields)
        if (action == 0) {
            // A running countdown drops the click with no toast.
            if (activity.countdown > 0) return
            return CodeCountdownTask.sendCode(activity, activity.findViewById(R.id.send_vcode_btn), "/user/sendRegisterCode", email, "sendRegisterCode",
                activity::countdown, activity::resendTimer, ::showFailure)
        }
        val code = text(R.id.register_vcode_input)
        // Only the password is left untrimmed, so leading and trailing spaces count as part of it.
        val password = activity.findViewById<EditText>(R.id.register_password_input).text.toString()
        if (code.isEmpty() || password.isEmpty()) return toast(R.string.fill_in_all_fields)
        val body = JSONObject()
            .put("email", email)
            .put("password", password)
            .put("code", code)
            .put("deviceId", AppHelper.getDeviceId())
        // The refer code input is hidden while AppHelper.connecting is true; only a visible,
        // filled one is sent.
        val referInput = activity.findViewById<EditText>(R.id.register_refer_code_input)
        val referCode = referInput.text.toString().trim()
        // The refer code is trimmed first, so one made only of spaces is left out.
        if (referInput.visibility == View.VISIBLE && referCode.isNotEmpty()) body.put("referCode", referCode)
        CodeCountdownTask.submitWithCode(activity, "/user/register", body, "onRegister", R.string.register_success, activity::resendTimer, ::showFailure)
    }

    private fun text(id: Int) = activity.findViewById<EditText>(id).text.toString().trim()

    private fun toast(id: Int) = AppHelper.showToastOnUi(activity.getString(id), activity)

    // 201: the e-mail is taken; 202: wrong or expired code; 400: a field is missing.
    private fun showFailure(response: JSONObject?) = toast(
        when (response?.optInt("code")) {
            // No reply at all gives connect_fail; a reply without a code reads as 0 and gets
            // network_error.
            null -> R.string.connect_fail
            201 -> R.string.email_already_registered
            202 -> R.string.vcode_error
            400 -> R.string.fill_in_all_fields
            else -> R.string.network_error
        }
    )
}
