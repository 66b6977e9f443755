/*
 * Sets up the password-reset screen and chooses its starting state from the cached verified email.
 * With no non-blank email it posts ShowResetFormRunnable; otherwise it posts ActionRunnable with
 * the email. The two ResetPasswordClickListener instances share this activity, including its
 * resend timer and countdown.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import android.widget.TextView
import com.telmetro.astral.ActionRunnable
import com.telmetro.astral.RootActivity
import com.telmetro.astral.Lazy
import com.telmetro.astral.MultiActionTask
import com.telmetro.astral.R
import com.telmetro.astral.ResetPasswordClickListener
import com.telmetro.astral.ShowResetFormRunnable
import com.telmetro.astral.StoreKey
import com.telmetro.astral.StringUtils
import java.util.Timer

class ResetPasswordActivity : RootActivity() {
    var resendTimer: Timer? = null
    var countdown = 0
    val userCache = Lazy(StoreKey.RESET_PASSWORD_USER_STORE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        findViewById<CustomTitleBar>(R.id.reset_password_go_back)
            .setOnBackClickListener(
                MultiActionTask(
                    14,
                    this,
                ),
            )
        // Here the confirm button, whose id is also used in the registration layout, gets argument
        // 0 and the send-code button gets 1. This is the reverse of the order on the registration
        // screen.
        findViewById<TextView>(R.id.confirm_register)
            .setOnClickListener(
                ResetPasswordClickListener(
                    this,
                    0,
                ),
            )
        findViewById<TextView>(R.id.reset_password_send_vcode_btn)
            .setOnClickListener(
                ResetPasswordClickListener(
                    this,
                    1,
                ),
            )
        val verifiedEmail = userCache.value?.decodeString("USER_VERIFIED_EMAIL")
        if (verifiedEmail == null || StringUtils.isBlank(verifiedEmail)) {
            // onCreate runs on the main thread, so runOnUiThread runs this runnable at once
            // instead of queuing it. The return keeps the email branch from running as well.
            runOnUiThread(
                ShowResetFormRunnable(
                    this,
                    0,
                ),
            )
            return
        }
        runOnUiThread(
            ActionRunnable(
                7,
                this,
                verifiedEmail,
            ),
        )
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
