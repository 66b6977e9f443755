/*
 * Measures one node, writes the result to the node screen by the node's name, and then hands its
 * slot to the next pending node. The probes therefore run as chains, and each finished probe
 * starts the next one.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.NodeSelectActivity
import kotlinx.coroutines.isActive
import org.json.JSONObject
import kotlin.coroutines.coroutineContext

/**
 * One TCP latency probe of ip:port (the node's testPort) in the node screen's scope. The result
 * goes to the node's speed (-2 when no connect succeeded); then the next queued node is probed,
 * so no more probes run at once than the screen started.
 */
class NodeProbeTask(val ip: String, val port: Int, val activity: NodeSelectActivity, val node: JSONObject) {
    suspend fun run() {
        // measureBestLatency blocks on this IO thread and reads the coroutine's job between samples.
        val latency = AppHelper.INSTANCE.measureBestLatency(ip, port) as Long
        // A cancelled probe (refresh, resume or a closed screen) reports nothing.
        if (!coroutineContext.isActive) return
        // The result is keyed by name, so nodes that share a name also share a speed. A latency of
        // -1 is stored as -2 (failed), and 85 stays 85.
        activity.setNodeSpeed(node.optString("name"), if (latency == -1L) -2L else latency)
        // The lock on pendingNodes means that two probes finishing at the same time take queued
        // nodes one after the other and never change the queue together.
        synchronized(activity.pendingNodes) { NodeSelectActivity.probeNextPending(activity) }
    }
}
