/*
 * Reads the node's ip and testPort and runs one NodeProbeTask for them. A missing ip becomes an
 * empty string and a missing port becomes 0, as optString and optInt default.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.NodeSelectActivity
import org.json.JSONObject

/** The probe of a node taken from the node screen's queue. */
class NodeLatencyTask(val node: JSONObject, val activity: NodeSelectActivity) {
    suspend fun run() = NodeProbeTask(node.optString("ip"), node.optInt("testPort"), activity, node).run()
}
