/*
 * Tears down a proxy session held on a ProxyController by closing and releasing the tun
 * descriptor, box service and command server in turn. It then runs ServiceCloser on the main
 * thread and sends a message tagged with the controller's tracker id.
 */
package com.telmetro.astral

import go.Seq

import io.nekohasekai.libbox.BoxService
import io.nekohasekai.libbox.Libbox

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServiceStopper(private val owner: ProxyController) {
    suspend fun stop() {
        owner.tunDescriptor?.close()
        owner.tunDescriptor = null
        owner.boxService?.let {
            // A close failure is only logged, so teardown continues and the Go reference is still
            // released.
            it.runCatching(BoxService::close).exceptionOrNull()?.let { error ->
                owner.logError("service: error when closing: $error")
            }
            Seq.destroyRef(it.refnum)
        }
        // The command server is detached from the service before the service field is cleared.
        owner.commandServer?.setService(null)
        owner.boxService = null
        Libbox.registerLocalDNSTransport(null)
        ServiceRegistry.instance.stop()
        owner.commandServer?.close()
        owner.commandServer?.let { Seq.destroyRef(it.refnum) }
        owner.commandServer = null

        // This switch to the main dispatcher means stop must be called from a coroutine.
        withContext(Dispatchers.Main) {
            ServiceCloser(owner).close()
        }
        ContainerUtils.sendMessage(41, owner.trackerId, "")
    }
}
