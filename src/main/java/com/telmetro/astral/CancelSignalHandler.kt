/*
 * Links the core's callback interface to Android cancellation: invoking it cancels the signal, and
 * with it whatever operation was given that signal.
 */
package com.telmetro.astral

import android.os.CancellationSignal
import io.nekohasekai.libbox.Func

/**
 * Called by the core when it gives up a DNS question: cancels the pending query through its
 * signal. kind names the caller (0 raw exchange, 1 lookup) and is not used.
 */
class CancelSignalHandler(val signal: CancellationSignal, val kind: Int) : Func {
    override fun invoke() {
        signal.cancel()
    }
}
