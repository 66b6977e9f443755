/*
 * Login screen: onCreate takes the application's appComponent as sessionManager and wires the back
 * button to finish. It also gives the register, forgot-password and submit views each a
 * LoginClickListener with its own index 0, 1 or 2.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import android.widget.TextView
import com.telmetro.astral.AngApplication
import com.telmetro.astral.AppActivity
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.LoginClickListener
import com.telmetro.astral.MainViewModel
import com.telmetro.astral.R

class LoginActivity : AppActivity() {
    // Fields, as ScreenResponseHandler (Java) reads them after the login reply.
    @JvmField
    var sessionManager: MainViewModel? = null
    @JvmField
    val sessionStore = lazy {
        GeneralStore.sessionStore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sessionManager = (application as AngApplication).appComponent

        setContentView(R.layout.activity_login)

        findViewById<CustomTitleBar>(R.id.login_go_back).setOnBackClickListener {
            finish()
        }

        findViewById<TextView>(R.id.user_register).setOnClickListener(LoginClickListener(this@LoginActivity, 0))

        findViewById<TextView>(R.id.forget_password).setOnClickListener(LoginClickListener(this@LoginActivity, 1))

        findViewById<TextView>(R.id.submit_login).setOnClickListener(LoginClickListener(this@LoginActivity, 2))
    }
}
