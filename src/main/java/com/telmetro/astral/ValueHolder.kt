/*
 * Wraps a MutableStateFlow: each write replaces the value, and a write equal to the current value
 * reaches no collector.
 */
package com.telmetro.astral

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A value that collectors follow: collect hands the current value, then each change.
 */
open class ValueHolder<T>(initial: T) {
    private val state = MutableStateFlow(initial)

    var value: T
        get() = state.value
        set(value) {
            state.value = value
        }

    /**
     * Returns Nothing because StateFlow collection never completes; it ends only when the caller
     * is cancelled.
     */
    suspend fun collect(collector: ValueCollector): Nothing = state.collect { collector.emit(it) }
}
