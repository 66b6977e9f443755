/*
 * Sets up the registration screen: the back button, two RegisterClickListener instances on the
 * send-code and confirm buttons, and the visibility of the referral-code field. Both listeners
 * receive this same activity and differ only in their second argument, so they share its fields,
 * such as the resend timer, countdown, store and appSession.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.telmetro.astral.AngApplication
import com.telmetro.astral.AppHelper
import com.telmetro.astral.RootActivity
import com.telmetro.astral.Lazy
import com.telmetro.astral.MainViewModel
import com.telmetro.astral.MultiActionTask
import com.telmetro.astral.R
import com.telmetro.astral.RegisterClickListener
import com.telmetro.astral.StoreKey
import java.util.Timer

class RegisterActivity : RootActivity() {
    val referCache = Lazy(StoreKey.REGISTER_STORE)
    /**
     * The timer starts as null and the countdown as 0; onCreate leaves both unchanged.
     */
    var resendTimer: Timer? = null
    var countdown = 0
    var appSession: MainViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the application object is not an AngApplication.
        // The component is read once here and kept for the life of the activity.
        appSession = (application as AngApplication).appComponent
        setContentView(R.layout.activity_register)
        findViewById<CustomTitleBar>(R.id.register_go_back)
            .setOnBackClickListener(
                MultiActionTask(
                    13,
                    this,
                ),
            )
        findViewById<TextView>(R.id.send_vcode_btn)
            .setOnClickListener(
                RegisterClickListener(
                    this,
                    0,
                ),
            )
        findViewById<TextView>(R.id.confirm_register)
            .setOnClickListener(
                RegisterClickListener(
                    this,
                    1,
                ),
            )
        // While AppHelper.connecting is true, the referral code label and input are both hidden.
        // Otherwise they keep their layout visibility.
        if (AppHelper.connecting) {
            findViewById<AppCompatTextView>(R.id.register_refer_code_input_label).visibility = View.GONE
            findViewById<EditText>(R.id.register_refer_code_input).visibility = View.GONE
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
