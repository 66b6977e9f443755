/*
 * Each emitted state picks the start button's icon and whether its rotation animator runs; emit
 * looks the button up on every call.
 */
package com.telmetro.astral

import android.widget.ImageView
import com.telmetro.astral.ui.MainActivity

/**
 * Shows the service's state on the main screen: the start button's icon (play, or pause while
 * RUNNING) and its rotation while STARTING or STOPPING. kind names the call site and is not used.
 */
class MainActivityCollector(val activity: MainActivity, val kind: Int) : ValueCollector {
    override fun emit(arg: Any?) {
        val button = activity.findViewById<ImageView>(R.id.start_btn0)
        val animator = activity.rotationAnimator
        when (arg) {
            // Started only when idle, so repeated STARTING or STOPPING values do not restart the
            // spin.
            ConnectionState.STARTING, ConnectionState.STOPPING -> if (animator != null && !animator.isStarted) animator.start()
            ConnectionState.RUNNING -> {
                animator?.end()
                button.setImageResource(android.R.drawable.ic_media_pause)
            }

            else -> {
                // Any other value, null included, shows the play icon.
                animator?.end()
                button.setImageResource(android.R.drawable.ic_media_play)
            }
        }
    }
}
