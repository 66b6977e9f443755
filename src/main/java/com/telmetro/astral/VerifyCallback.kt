/*
 * Calling it calls prepareVpn on the given MainActivity and returns Unit as its Any? result.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity

/** Runs after the free trial has started (ResponseHandler kind 0): the connect goes on. */
class VerifyCallback(val kind: Int, val activity: MainActivity, val retried: Boolean) : () -> Any? {
    override fun invoke(): Any? {
        activity.prepareVpn()
        return Unit
    }
}
