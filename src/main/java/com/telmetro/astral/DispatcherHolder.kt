/*
 * Coroutine dispatchers shared across the app: two backed by the IO pool, which suits blocking
 * calls, and one by the default CPU pool.
 */
package com.telmetro.astral

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherHolder {
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val dispatcher: CoroutineDispatcher = Dispatchers.Default

    /** The node screen's scope runs its probes here. */
    @JvmField
    val instance: CoroutineDispatcher = Dispatchers.IO
}
