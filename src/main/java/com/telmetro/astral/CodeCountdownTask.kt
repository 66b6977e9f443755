package com.telmetro.astral

import android.app.Activity
import android.widget.TextView

/**
 * Once a second, shows on a send-code button the seconds [tick] returns (the screen's countdown,
 * decremented), and gives the button back once it reaches 0 or the screen is gone.
 */
class CodeCountdownTask(val activity: Activity, val button: TextView, val tick: () -> Int) : java.util.TimerTask() {
    override fun run() {
        if (activity.isDestroyed) {
            cancel()
            return
        }
        val left = tick()
        if (left <= 0) cancel()
        activity.runOnUiThread {
            if (left > 0) {
                button.text = left.toString() + activity.getString(R.string.second)
            } else {
                button.setText(R.string.send_code)
                button.isEnabled = true
            }
        }
    }


    companion object {
        /** Seconds before another code may be asked for. */
        const val SECONDS = 60
    }
}
