/*
 * A fun interface, so a Kotlin lambda converts to it directly.
 */
package com.telmetro.astral

/** Takes each value a ValueHolder hands on. */
fun interface ValueCollector {
    fun emit(arg: Any?)
}
