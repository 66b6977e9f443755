/*
 * Drives the e-mail code flows. sendCode and submitWithCode post a form and clear the loading
 * entry under tag. On a reply with code 200, sendCode starts a resend countdown and submitWithCode
 * closes the screen. The countdown value and its timer live in the screen's own properties,
 * reached through property references, so they persist between calls and a new timer replaces the
 * old one. The task ticks on the timer's thread and moves every view change to the UI thread.
 */
package com.telmetro.astral

import android.app.Activity
import android.widget.TextView
import org.json.JSONObject
import java.util.Timer
import kotlin.reflect.KMutableProperty0

/**
 * Once a second, shows on a send-code button the seconds [tick] returns (the screen's countdown,
 * decremented), and gives the button back once it reaches 0 or the screen is gone.
 */
class CodeCountdownTask(val activity: Activity, val button: TextView, val tick: () -> Int) : java.util.TimerTask() {
    override fun run() {
        // Checked first, so a destroyed screen stops the timer before tick changes the counter
        // again.
        if (activity.isDestroyed) {
            cancel()
            return
        }
        // tick runs on the timer thread and lowers the screen's counter.
        val left = tick()
        // Cancelling stops later runs only; this run still resets the button. With the counter at
        // 1, tick returns 0, the task cancels and the button becomes clickable again.
        if (left <= 0) cancel()
        activity.runOnUiThread {
            if (left > 0) {
                // With 59 left, the button shows "59" followed by the second string.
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

        /**
         * Asks for an e-mail code at [path] (the loading indicator waits under [tag]); once it is
         * sent, counts down on [button] in the screen's [countdown] and [timer] until another may
         * be asked for. A refused request gives the button back and goes to [onFailure].
         */
        fun sendCode(
            activity: Activity,
            button: TextView,
            path: String,
            email: String,
            tag: String,
            countdown: KMutableProperty0<Int>,
            timer: KMutableProperty0<Timer?>,
            onFailure: (JSONObject?) -> Unit,
        ) {
            // Disabled at once, so repeated taps cannot send again while the request is pending.
            button.isEnabled = false
            activity.runOnUiThread(ShowLoadingRunnable(activity, 2))
            // Added before sending; the reply removes it through completeTask.
            AppHelper.activeRequests.add(tag)
            // ApiClient posts the reply to the main thread, so the callback may change the button
            // directly.
            ApiClient.postJson(path, JSONObject().put("email", email), { response, _ ->
                LifecycleScopeUtils.completeTask(activity, tag)
                // A null reply, or any other code (a missing code reads as 0), counts as refused.
                if (response?.optInt("code") == 200) {
                    AppHelper.showToastOnUi(activity.getString(R.string.code_sent), activity)
                    countdown.set(SECONDS)
                    // Shows 60 right away, because the first tick comes only after one second.
                    button.text = SECONDS.toString() + activity.getString(R.string.second)
                    // The old timer is stopped, so two countdowns never lower the same counter.
                    timer.get()?.cancel()
                    // A daemon timer, with its first tick after 1000 ms and then one every 1000
                    // ms: 60 falls to 59 after one second and reaches 0 after sixty, when the
                    // button resets.
                    timer.set(Timer(true).also {
                        it.schedule(CodeCountdownTask(activity, button) { countdown.set(countdown.get() - 1); countdown.get() }, 1000, 1000)
                    })
                } else {
                    // Handing the button back lets the user try again at once.
                    button.isEnabled = true
                    onFailure(response)
                }
            })
        }

        /**
         * Sends a form checked with an e-mail code to [path] (the loading indicator waits under
         * [tag]); once it is taken, shows [successText], stops the screen's resend [timer] and
         * leaves the screen. A refused form goes to [onFailure].
         */
        fun submitWithCode(
            activity: Activity,
            path: String,
            body: JSONObject,
            tag: String,
            successText: Int,
            timer: KMutableProperty0<Timer?>,
            onFailure: (JSONObject?) -> Unit,
        ) {
            activity.runOnUiThread(ShowLoadingRunnable(activity, 2))
            AppHelper.activeRequests.add(tag)
            ApiClient.postJson(path, body, { response, _ ->
                LifecycleScopeUtils.completeTask(activity, tag)
                // Same rule as sendCode: only code 200 counts as taken.
                if (response?.optInt("code") == 200) {
                    AppHelper.showToastOnUi(activity.getString(successText), activity)
                    // The countdown is stopped, so it no longer updates the button of a screen
                    // that is closing.
                    timer.get()?.cancel()
                    activity.finish()
                } else {
                    onFailure(response)
                }
            })
        }
    }
}
