/*
 * start seeds DialogHelper.monitorTarget with the current active network and registers a single
 * default-network callback. From then on, onAvailable and onLost keep monitorTarget and the
 * available deferred in step and tell the core of each change. awaitNetwork answers from
 * monitorTarget first, then from activeNetwork, and suspends on the deferred only when both are
 * null. stop undoes start and resets both pieces of state. The registered flag and @Synchronized
 * make a repeated start or stop return early.
 */
package com.telmetro.astral

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.CompletableDeferred

/**
 * Follows the device's default network while the service runs: the core's DNS questions go to it
 * (DnsLookupCoroutine, ExchangeDnsQuery), and the core's interface monitor hears of each change
 * (DialogHelper.monitorTarget, notifyInterfaceUpdate).
 */
class ServiceRegistry {
    private val connectivity: ConnectivityManager
        get() = AngApplication.instance.getSystemService(ConnectivityManager::class.java)

    /**
     * Volatile because the callback and stop swap in a new deferred on other threads while
     * awaitNetwork reads it.
     */
    @Volatile
    private var available = CompletableDeferred<Network>()
    private var registered = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            DialogHelper.monitorTarget = network
            // complete does nothing once the deferred holds a value, so after a switch with no
            // loss the deferred keeps the older network while monitorTarget moves to the new one.
            available.complete(network)
            DialogHelper.notifyInterfaceUpdate(network)
        }

        override fun onLost(network: Network) {
            if (DialogHelper.monitorTarget == network) {
                DialogHelper.monitorTarget = null
                // A new, uncompleted deferred makes later awaitNetwork calls wait for the next
                // onAvailable when the device has no active network.
                available = CompletableDeferred()
                DialogHelper.notifyInterfaceUpdate(null)
            }
        }
    }

    @Synchronized
    fun start() {
        // Registering the same callback twice throws IllegalArgumentException, so a second start
        // returns here.
        if (registered) return
        // Set before registering so awaitNetwork can answer at once; the callback's first
        // onAvailable then reports the same default network again.
        DialogHelper.monitorTarget = connectivity.activeNetwork
        connectivity.registerDefaultNetworkCallback(callback)
        registered = true
    }

    @Synchronized
    fun stop() {
        // Unregistering a callback that is not registered throws, so a stop without a start
        // returns here.
        if (!registered) return
        connectivity.unregisterNetworkCallback(callback)
        registered = false
        DialogHelper.monitorTarget = null
        available = CompletableDeferred()
    }

    /** The default network, waiting for one while the device has none. */
    suspend fun awaitNetwork(): Network {
        DialogHelper.monitorTarget?.let { return it }
        connectivity.activeNetwork?.let { return it }
        return available.await()
    }

    companion object {
        @JvmField
        val instance = ServiceRegistry()
    }
}
