/*
 * Applies one main-screen UI change, chosen by kind, on the thread that runs it. Any kind other
 * than 9 or 10, not only 0, refreshes the screen from its status.
 */
package com.telmetro.astral

import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import com.telmetro.astral.ui.MainActivity

/**
 * Main-screen UI steps: kind 9 closes the side menu, 10 shows that a connection is being made,
 * 0 shows the main screen's state again.
 */
class MenuRunnable(val activity: MainActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                activity.findViewById<FrameLayout>(R.id.main_view_mask_view).visibility = View.GONE
                val menu = activity.findViewById<View>(R.id.side_menu_container)
                // The slide starts from the menu's current translationX, not a fixed value, so a
                // partly opened menu also slides back to 0 smoothly over 500 ms.
                ObjectAnimator.ofFloat(menu, "translationX", menu.translationX, 0f).setDuration(500L).start()
            }
            // rotationAnimator may be null, and then nothing starts.
            10 -> activity.rotationAnimator?.start()
            else -> activity.handleStatus()
        }
    }
}
