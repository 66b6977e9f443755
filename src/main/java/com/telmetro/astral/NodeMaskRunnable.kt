/*
 * Applies one UI change to a NodeSelectActivity, chosen by the type passed at construction. Most
 * types toggle between the toolbar and a mask overlay whose message and action label ask for login
 * or VIP. Other types finish the activity, show a loading indicator, refresh the node list
 * adapter, or complete a pending task. Because it changes views, it belongs on the UI thread.
 */
package com.telmetro.astral

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.telmetro.astral.ui.NodeSelectActivity

class NodeMaskRunnable(
    private val nodeSelectActivity: NodeSelectActivity,
    private val type: Int
) : Runnable {

    /**
     * Each type maps to exactly one branch and no state changes between runs, so the same instance
     * can be posted again with the same effect.
     */
    override fun run() {
        when (this.type) {
            0 -> {
                nodeSelectActivity.findViewById<LinearLayout>(R.id.node_page_tool_bar).visibility = View.GONE
                nodeSelectActivity.findViewById<FrameLayout>(R.id.node_list_mask_view).visibility = View.VISIBLE
                nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_text).text = nodeSelectActivity.getString(R.string.login_for_speed)
                nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_action_text).text = nodeSelectActivity.getString(R.string.go_to_login)
            }
            1 -> {
                nodeSelectActivity.findViewById<FrameLayout>(R.id.node_list_mask_view).visibility = View.GONE
                nodeSelectActivity.findViewById<LinearLayout>(R.id.node_page_tool_bar).visibility = View.VISIBLE
            }
            // Types 2 and 4 show the same VIP message and differ only in the action label: 2
            // offers membership plans and 4 offers renewal.
            2, 4 -> {
                nodeSelectActivity.findViewById<LinearLayout>(R.id.node_page_tool_bar).visibility = View.GONE
                nodeSelectActivity.findViewById<FrameLayout>(R.id.node_list_mask_view).visibility = View.VISIBLE
                nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_text).text = nodeSelectActivity.getString(R.string.enable_vip_for_speed)
                val actionText = nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_action_text)
                val actionId = if (this.type == 2) R.string.membership_plans else R.string.go_to_renew
                actionText.text = nodeSelectActivity.getString(actionId)
            }
            3 -> {
                nodeSelectActivity.findViewById<LinearLayout>(R.id.node_page_tool_bar).visibility = View.GONE
                nodeSelectActivity.findViewById<FrameLayout>(R.id.node_list_mask_view).visibility = View.VISIBLE
                nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_text).text = nodeSelectActivity.getString(R.string.enable_vip_for_speed)
                nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_action_text).text = nodeSelectActivity.getString(R.string.membership_plans)
            }
            // Same effect as type 1: the mask is hidden and the toolbar comes back.
            5 -> {
                nodeSelectActivity.findViewById<FrameLayout>(R.id.node_list_mask_view).visibility = View.GONE
                nodeSelectActivity.findViewById<LinearLayout>(R.id.node_page_tool_bar).visibility = View.VISIBLE
            }
            6 -> {
                nodeSelectActivity.finish()
            }
            7 -> {
                // Type 7 shows the loading indicator and records "onItemClicked" in
                // AppHelper.activeRequests; type 9 passes the same key to
                // LifecycleScopeUtils.completeTask.
                nodeSelectActivity.runOnUiThread(ShowLoadingRunnable(nodeSelectActivity, 2))
                AppHelper.activeRequests.add("onItemClicked")
            }
            // The cast throws if the list's adapter is not a NodeListAdapter; notifyDataSetChanged
            // makes the list rebind its rows.
            8, 10 -> {
                (nodeSelectActivity.findViewById<ListView>(R.id.node_select_list_view).adapter as NodeListAdapter).notifyDataSetChanged()
            }
            9 -> {
                LifecycleScopeUtils.completeTask(nodeSelectActivity, "onItemClicked")
            }
            else -> {
                // Any type not handled above, including negatives and values over 10, gets the
                // same mask as type 3.
                nodeSelectActivity.findViewById<LinearLayout>(R.id.node_page_tool_bar).visibility = View.GONE
                nodeSelectActivity.findViewById<FrameLayout>(R.id.node_list_mask_view).visibility = View.VISIBLE
                nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_text).text = nodeSelectActivity.getString(R.string.enable_vip_for_speed)
                nodeSelectActivity.findViewById<TextView>(R.id.node_list_mask_action_text).text = nodeSelectActivity.getString(R.string.membership_plans)
            }
        }
    }
}
