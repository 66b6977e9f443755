/*
 * A Runnable that writes the app's baseline profile when run; the kind it was built with does not
 * change what it does.
 */
package com.telmetro.astral

import android.content.Context
import androidx.profileinstaller.ProfileInstaller

/** Kind 0 writes the app's baseline profile, as the profile installer does after start. */
class ContextTask(val context: Context, val kind: Int) : Runnable {
    override fun run() {
        ProfileInstaller.writeProfile(context)
    }
}
