/*
 * Entry points for dialogs and connection control: a confirm dialog built from arguments, starting
 * the connection service for the stored mode, sending the stop command, and showing STOPPING on
 * the main screen before the service confirms it.
 */
package com.telmetro.astral

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.telmetro.astral.service.AstralProxyService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

object AppLogger {
    @JvmStatic
    fun createConfirmDialog(title: String?, confirmText: Int, cancelText: Int, showCancel: Boolean, showClose: Boolean) =
        ConfirmDialogFragment().apply {
            // Passed as arguments rather than fields, so the values are restored when the system
            // recreates the fragment.
            arguments = Bundle().apply {
                putString("arg_title", title)
                putInt("confirm_text", confirmText)
                putInt("cancel_text", cancelText)
                putBoolean("arg_show_cancel_btn", showCancel)
                putBoolean("arg_show_close_btn", showClose)
            }
        }

    /** Starts the connection: AstralVpnService, or AstralProxyService when pref_mode is not "VPN". */
    @JvmStatic
    fun start() {
        val app = AngApplication.instance
        // A missing pref_mode counts as VPN; any other value, however it differs, starts the proxy
        // service.
        val intent = if ((GeneralStore.prefStore().decodeString("pref_mode") ?: "VPN") == "VPN") {
            // runBlocking holds the calling thread until the VPN intent is built.
            @Suppress("UNCHECKED_CAST")
            runBlocking { (StartVpnIntentCoroutine(null) as suspend CoroutineScope.() -> Intent)() }
        } else {
            Intent(app, AstralProxyService::class.java)
        }
        // A service started this way has to call startForeground soon after, or Android stops it.
        ContextCompat.startForegroundService(app, intent)
    }

    /** Stops the service: the stop command (key 43) to the running service. */
    @JvmStatic
    fun reset() {
        // The stop command carries no content.
        AnalyticsTracker.track(43, AngApplication.instance, "")
    }

    /**
     * The stop request sent (AppHelper.handleExpiredPlan): the main screen shows STOPPING at once,
     * until the service reports STOPPED.
     */
    @JvmStatic
    fun logExpiredPlan() {
        val state = AngApplication.instance.appContainer.serviceState
        // Only RUNNING changes state; STOPPED or STOPPING is left alone, so repeated calls do
        // nothing more.
        if (state.value == ConnectionState.RUNNING) state.value = ConnectionState.STOPPING
    }
}
