/*
 * Reads key and content from an Intent, shows a toast for each key and clears AppHelper.connecting
 * on 42 and 4, which is what lets the next 41 speak again.
 */
package com.telmetro.astral

import android.content.Intent
import com.telmetro.astral.ui.MainActivity

/**
 * The main screen's handler of the service's messages (ContainerUtils.sendMessage, extras
 * key/content): 41 the service stopped, 42 a restart goes on to start, 4 a failure. kind names the
 * call site and is not used.
 */
class MainEventHandler(val kind: Int, val activity: MainActivity) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        // Anything other than an Intent is ignored.
        val intent = event as? Intent ?: return
        val content = intent.getStringExtra("content").orEmpty()
        // A missing key reads as 0, which matches no branch, so nothing happens.
        when (intent.getIntExtra("key", 0)) {
            // A stop that is part of a restart (AppHelper.connecting) says nothing.
            41 -> if (!AppHelper.connecting) {
                AppHelper.showToastOnUi(activity.getString(R.string.disconnected), activity)
            }

            42 -> {
                AppHelper.connecting = false
                AppHelper.showToastOnUi(activity.getString(R.string.reconnecting), activity)
            }

            4 -> {
                AppHelper.connecting = false
                val message = activity.getString(R.string.connect_fail)
                // An empty content gives the bare failure text; otherwise the content follows
                // after a colon, as "message: content".
                AppHelper.showToastOnUi(if (content.isEmpty()) message else "$message: $content", activity)
            }
        }
    }
}
