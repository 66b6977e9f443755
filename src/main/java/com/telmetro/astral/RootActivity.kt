/*
 * Exposes the base resume, pause and result calls under other names, so subclasses overriding
 * onResume, onPause or onActivityResult still reach the AppCompatActivity versions. The deprecated
 * result API stays here, its warnings suppressed.
 */
package com.telmetro.astral

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The root of the app's screens; helpers that serve every screen take this type. Screens call
 * these hooks from onResume, onPause and onActivityResult in place of super.
 */
open class RootActivity : AppCompatActivity() {

    fun resumeChecks() {
        super.onResume()
    }

    fun pauseChecks() {
        super.onPause()
    }

    fun startForResult(intent: Intent, requestCode: Int) {
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
    }
}
