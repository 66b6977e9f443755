/*
 * Every value LiveData delivers, null included, reaches fn unchanged and in delivery order.
 */
package com.telmetro.astral

import androidx.lifecycle.Observer

/** An Observer that hands each value to a function; kind names the call site and is not used. */
class FunctionObserver(val fn: (Any?) -> Unit, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fn(value)
    }
}
