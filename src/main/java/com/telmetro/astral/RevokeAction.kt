/*
 * Returns a suspend block instead of acting at once; when a coroutine runs it, it moves to the
 * main dispatcher and calls the controller's stop.
 */
package com.telmetro.astral

import com.telmetro.astral.service.AstralVpnService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The VPN permission was revoked (another VPN took over, or the user turned it off): stop. */
fun RevokeAction(service: AstralVpnService, completion: Any?): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.Main) {
        service.controller.stop()
    }
}
