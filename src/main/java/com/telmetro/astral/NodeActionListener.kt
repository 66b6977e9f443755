/*
 * Every kind except 0 probes, so kinds 1 and 2 share one path. Unit is returned so that the object
 * fits the () -> Any? shape.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.NodeSelectActivity

/**
 * The node screen's steps: kind 0 is the title bar's back (closes the screen); 1 runs after a
 * manual refresh and 2 after the refresh on resume: both probe the fresh nodes' latencies.
 */
class NodeActionListener(val activity: NodeSelectActivity, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> activity.finish()
            else -> activity.probeAllNodes()
        }
        return Unit
    }
}
