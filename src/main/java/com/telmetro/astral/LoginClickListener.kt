/*
 * One listener class serves three buttons, told apart by action. The submit path reads both
 * fields, rejects an empty one with a toast, shows the indicator, registers the "onSubmit" tag and
 * posts the credentials together with this device's id.
 */
package com.telmetro.astral

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.telmetro.astral.ui.LoginActivity
import com.telmetro.astral.ui.RegisterActivity
import com.telmetro.astral.ui.ResetPasswordActivity
import org.json.JSONObject

/**
 * The login screen's clicks: 0 opens registration, 1 the password reset, 2 sends the e-mail and
 * password to /user/login; ScreenResponseHandler kind 5 handles the reply and ends the "onSubmit" task.
 */
class LoginClickListener(val activity: LoginActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Any action other than 0 or 1 submits.
        when (action) {
            0 -> activity.startActivity(Intent(activity, RegisterActivity::class.java))
            1 -> activity.startActivity(Intent(activity, ResetPasswordActivity::class.java))
            else -> {
                val email = activity.findViewById<EditText>(R.id.login_email_input).text.toString().trim()
                // Not trimmed, unlike the e-mail, so spaces in a password are kept.
                val password = activity.findViewById<EditText>(R.id.login_password_input).text.toString()
                // An e-mail of only spaces trims to empty and is refused like a blank one.
                if (email.isEmpty() || password.isEmpty()) {
                    AppHelper.showToastOnUi(activity.getString(R.string.fill_in_all_fields), activity)
                    return
                }
                activity.runOnUiThread(ShowLoadingRunnable(activity, 2))
                // Registered before the post, so the reply handler can always end it.
                AppHelper.activeRequests.add("onSubmit")
                val body = JSONObject()
                    .put("email", email)
                    .put("password", password)
                    .put("deviceId", AppHelper.getDeviceId())
                    .put("deviceType", "Android")
                ApiClient.postJson("/user/login", body, ScreenResponseHandler(activity, 5))
            }
        }
    }
}
