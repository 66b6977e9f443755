/*
 * Static helpers for Java callers: making and cancelling a coroutine scope, checking a permission,
 * and sending the running service a command as a broadcast that carries a numeric key and a text
 * payload.
 */
package com.telmetro.astral

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

object AnalyticsTracker {
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /**
     * Cancelling the scope also cancels every coroutine started in it.
     */
    @JvmStatic
    fun cancelScope(scope: CoroutineScope) = scope.cancel()

    /**
     * Sends a command to the running service, as MainActivity's start broadcast does: key 43
     * asks it to stop.
     */
    @JvmStatic
    fun track(key: Int, context: Context, content: String) {
        val intent = Intent("com.telmetro.astral.action.service")
        // Limiting the broadcast to this package means only this app's receivers get the command.
        intent.setPackage(context.packageName)
        intent.putExtra("key", key)
        intent.putExtra("content", content)
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission)
}
