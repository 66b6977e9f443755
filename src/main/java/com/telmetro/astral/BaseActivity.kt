/*
 * Adds one case to RootActivity's result handling and routes the deprecated onActivityResult
 * callback into it.
 */
package com.telmetro.astral

import android.content.Intent
import com.telmetro.astral.ui.MainActivity

/**
 * Screens with a connection: the VPN consent that MainActivity.prepareVpn asks for (request code
 * 0) starts the proxy once it is granted.
 */
open class BaseActivity : RootActivity() {

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.handleActivityResult(requestCode, resultCode, data)
        // Only MainActivity reacts; a refused consent or any other request code gets just the base
        // handling.
        if (this is MainActivity && requestCode == 0 && resultCode == RESULT_OK) startProxy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Sends the platform callback into handleActivityResult, so subclasses override that
        // method only.
        handleActivityResult(requestCode, resultCode, data)
    }
}
