/*
 * A callback with no arguments that closes the modal dialog DialogHelper last showed, whatever its
 * activity or kind.
 */
package com.telmetro.astral

import android.app.Activity

/** Kind 2: the PAC help dialog's button closes it. */
class DialogCallback(val activity: Activity, val kind: Int) : () -> Unit {
    override fun invoke() {
        DialogHelper.dismissDialog()
    }
}
