// Stand-in for the coroutine debug probe hook, which the first commit uses but does not declare; the standard library keeps its own internal (it does nothing unless a debug agent is installed).
package com.telmetro.astral

import kotlin.coroutines.Continuation

object RuntimeChecks {
    @JvmStatic
    fun probeSuspended(frame: Continuation<*>) {
    }
}
