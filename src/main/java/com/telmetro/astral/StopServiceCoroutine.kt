/*
 * Waits for the service state to reach STOPPED, then sends message 42 to the given context and
 * restarts AppLogger. On timeout or any exception it clears AppHelper.connecting and sends message
 * 4.
 */
package com.telmetro.astral

import android.content.Context
import kotlinx.coroutines.delay

class StopServiceCoroutine(private val context: Context) {
    suspend fun run() {
        try {
            AppLogger.reset()

            // 80 polls of 100 ms give the eight-second limit.
            val maxAttempts = 80 // 8 seconds max
            var attempts = 0
            while (
                AngApplication.instance!!.appComponent!!.serviceState.value != ConnectionState.STOPPED &&
                attempts < maxAttempts
            ) {
                delay(100)
                attempts++
            }
            // The state is checked again because the loop also ends when the attempts run out.
            if (AngApplication.instance!!.appComponent!!.serviceState.value != ConnectionState.STOPPED) {
                AppHelper.connecting = false
                ContainerUtils.sendMessage(4, context, "Service stop timeout")
                return
            }

            delay(500)
            ContainerUtils.sendMessage(42, context, "")
            AppLogger.start()
        } catch (e: Exception) {
            AppHelper.connecting = false
            AppLogger.reset()
            ContainerUtils.sendMessage(4, context, "")
        }
    }
}
