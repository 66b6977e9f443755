/*
 * Tears the service down in a fixed order through the pieces ProxyController exposes, with
 * stopSelf as the last step.
 */
package com.telmetro.astral

/**
 * The service's last step of a stop, on the main thread, after ServiceStopper released the core:
 * the notification goes, the commands receiver goes, state STOPPED, and the service stops itself.
 */
class ServiceCloser(private val owner: ProxyController) {
    fun close() {
        owner.notification.close()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so close must not run twice.
        owner.service.unregisterReceiver(owner.receiver)
        owner.setState(ConnectionState.STOPPED)
        owner.service.stopSelf()
    }
}
