/*
 * Each tick runs on the java.util.Timer's own thread, so handleStatus is called off the main
 * thread.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import java.util.TimerTask

/** The main screen's 1-second poll: each run re-checks the user state (countdowns and expiry). */
class StatusPollTask(val activity: MainActivity, val kind: Int) : TimerTask() {
    override fun run() {
        // The poll ends with its screen.
        if (activity.isDestroyed) {
            // cancel stops only this task's later runs; the Timer keeps its thread.
            cancel()
            return
        }
        activity.handleStatus()
    }
}
