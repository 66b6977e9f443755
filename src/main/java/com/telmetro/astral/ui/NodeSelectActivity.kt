/*
 * Lists the proxy nodes from AppHelper.nodes under five tabs, probes their latency and lets the
 * user pick one. onCreate chooses the starting tab. resetTabs highlights that tab, posts the
 * status mask and calls filterNodes, which rebuilds filteredNodes and hands the adapter to a
 * UI-thread runnable. probeAllNodes starts up to 20 probes and queues the rest in pendingNodes,
 * and probeNextPending takes one queued entry per call. Every probe state change goes through
 * setNodeSpeed, which writes into the shared node JSON and refreshes the list. onResume cancels
 * the scope's job, closes sockets and reloads the nodes, while onDestroy cancels the scope.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.telmetro.astral.ActionRunnable
import com.telmetro.astral.AdapterNotifyTask
import com.telmetro.astral.AngApplication
import com.telmetro.astral.AnalyticsTracker
import com.telmetro.astral.AppHelper
import com.telmetro.astral.BaseActivity
import com.telmetro.astral.CoroutineLaunchers
import com.telmetro.astral.ConnectionState
import com.telmetro.astral.Lazy
import com.telmetro.astral.MainViewModel
import com.telmetro.astral.MaskTouchListener
import com.telmetro.astral.NodeActionListener
import com.telmetro.astral.NodeLatencyTask
import com.telmetro.astral.NodeListAdapter
import com.telmetro.astral.NodeMaskRunnable
import com.telmetro.astral.NodeProbeTask
import com.telmetro.astral.NodeSelectClickListener
import com.telmetro.astral.ItemClickHandler
import com.telmetro.astral.R
import com.telmetro.astral.ResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.StoreKey
import kotlinx.coroutines.Job
import org.json.JSONArray
import org.json.JSONObject

/**
* 节点选择
 */
class NodeSelectActivity : BaseActivity() {

    val scope by Lazy(StoreKey.x)
    /**
     * Holds the tab view that filterNodes and updateTitleForStatus compare by reference against
     * findViewById results. It is always set before resetTabs runs.
     */
    var currentTab: TextView? = null
    @JvmField
    var filteredNodes: JSONArray = JSONArray()
    /**
     * Holds the nodes over the concurrent probe limit. It is emptied at the start of every
     * probeAllNodes run.
     */
    val pendingNodes = JSONArray()
    @JvmField
    var appState: MainViewModel? = null

    /**
     * Gives every node a speed before any result arrives. Auto nodes get -11 and are never probed,
     * and nodes lacking configs or ip are left unchanged. The first 20 ready nodes get -1 and a
     * NodeProbeTask each, and the rest get -3 and are queued. For example, with 25 ready nodes, 20
     * probes start and 5 entries wait in pendingNodes. The counter is local and never decremented,
     * so one call starts at most 20 tasks.
     */
    fun probeAllNodes() {
        val probeLimit = 20
        var activeProbeCount = 0
        // The queue is filled under its lock, so a probe that ends before the loop does still finds it.
        synchronized(pendingNodes) { while (pendingNodes.length() > 0) pendingNodes.remove(0)

        for (idx in 0 until AppHelper.nodes.length()) {
            val entry = AppHelper.nodes.getJSONObject(idx)
            if (entry.has("isAuto") && entry.getBoolean("isAuto")) {
                setNodeSpeed(entry.getString("name"), -11L)
                continue
            }

            if (!entry.has("configs") || !entry.has("ip")) continue

            val nodeIp = entry.getString("ip")
            val nodePort = entry.getInt("testPort")

            if (activeProbeCount < probeLimit) {
                // Can probe now
                setNodeSpeed(entry.getString("name"), -1L)
                CoroutineLaunchers.launchInScope(scope, null, NodeProbeTask(nodeIp, nodePort, this, entry))
                activeProbeCount++
            } else {
                // Exceeded limit, add to pending queue
                setNodeSpeed(entry.getString("name"), -3L)
                synchronized(pendingNodes) { pendingNodes.put(entry) }
            }
        }
        }
    }

    /**
     * Replaces filteredNodes with a new array. The mainland tab takes only non-free nodes flagged
     * cn. The home tab takes non-free, non-cn nodes with isHome. The standard and unlock tabs
     * split the remaining non-free, non-cn, non-home nodes on unlock. The free tab takes only
     * isFree nodes, which appear on no other tab. For example, a non-free node with flag cn and
     * unlock true shows only under the mainland tab.
     */
    fun filterNodes() {
        filteredNodes = JSONArray()

        for (idx in 0 until AppHelper.nodes.length()) {
            val entry = AppHelper.nodes.getJSONObject(idx)
            if (entry.optBoolean("isFree", false).not()) {
                // Tabs are matched by view reference, so a node is kept only when currentTab is
                // one of these five views.
                if (currentTab == findViewById(R.id.mainland_china_tab)) {
                    if (entry.optString("flag", "") == "cn") filteredNodes.put(entry)
                }

                if (currentTab == findViewById(R.id.standard_node_tab)) {
                    if (!entry.optBoolean("unlock", false) && !entry.optBoolean("isHome", false) && entry.optString("flag", "") != "cn") filteredNodes.put(
                        entry
                    )
                }

                if (currentTab == findViewById(R.id.unlock_node_tab)) {
                    if (entry.optBoolean("unlock", false) && !entry.optBoolean("isHome", false) && entry.optString("flag", "") != "cn") filteredNodes.put(
                        entry
                    )
                }

                if (currentTab == findViewById(R.id.home_node_tab)) {
                    if (entry.optString("flag", "") != "cn" && entry.optBoolean("isHome", false)) filteredNodes.put(
                        entry
                    )
                }
            }

            if (currentTab == findViewById(R.id.free_node_tab)) {
                if (entry.optBoolean("isFree", false)) filteredNodes.put(entry)
            }
        }

        // The cast yields null when no adapter is set yet, as during the first resetTabs in
        // onCreate, and that null is still passed to the runnable.
        findViewById<ListView>(R.id.node_select_list_view).adapter.let {
            it as? NodeListAdapter
        }.also {
            runOnUiThread(ActionRunnable(6, it, this))
        }
    }

    /**
     * Shows the loading indicator and registers the updateNode request before fetching. The
     * ResponseHandler receives the listener passed in.
     */
    fun refreshNodes(listener: NodeActionListener) {
        runOnUiThread(ShowLoadingRunnable(this, INITIAL_VALUE + 2))
        AppHelper.activeRequests.add("updateNode")
        val handler = ResponseHandler(INITIAL_VALUE + 2, this, listener)
        AppHelper.retrieveNodes(handler)
    }

    /**
     * Scans every node without breaking, so if several entries share the name and have configs,
     * the last one becomes the selected node. Each match is also saved to prefs under
     * SELECTED_NODE_ITEM as JSON text. appState must be set before this is called.
     */
    fun selectNodeByName(targetName: String) {
        var matchedNode: JSONObject? = null
        for (idx in 0 until AppHelper.nodes.length()) {
            val item = AppHelper.nodes.optJSONObject(idx) ?: continue
            if (item.optString("name", null) == targetName && item.has("configs")) {
                matchedNode = item
                appState!!.selectedNode.value = item
                appState!!.prefs.encode("SELECTED_NODE_ITEM", item.toString())
            }
        }

        // clear the selected node when no matching config was found
        if ((matchedNode?.has("configs") ?: false).not() && (matchedNode?.has("hyConfig") ?: false).not()) appState!!.clearSelectedNode()
    }

    /**
     * Stores the latency as an Int in the speed field of the first node whose name matches. It
     * then posts the adapter refresh to the UI thread, so it can be called off the main thread. An
     * unknown name changes nothing but still refreshes the list.
     */
    fun setNodeSpeed(nodeName: String, latency: Long) {
        for (index in 0 until AppHelper.nodes.length()) {
            val nodeEntry = AppHelper.nodes.getJSONObject(index)
            if (nodeEntry.optString("name") == nodeName) {
                nodeEntry.put("speed", latency.toInt())
                break
            }
        }

        findViewById<ListView>(R.id.node_select_list_view).adapter.let {
            it as? NodeListAdapter
        }?.also {
            runOnUiThread(AdapterNotifyTask(INITIAL_VALUE + 1, it))
        }
    }

    /**
     * Clears the background and colour on all five tabs, then styles only currentTab, so exactly
     * one tab looks selected. A resource id of 0 removes the background. Filtering runs last, so
     * the list always follows the highlighted tab.
     */
    fun resetTabs() {
        updateTitleForStatus()

        findViewById<TextView>(R.id.free_node_tab).setBackgroundResource(INITIAL_VALUE)
        findViewById<TextView>(R.id.free_node_tab).setTextColor(resources.getColor(R.color.dark_main))
        findViewById<TextView>(R.id.standard_node_tab).setBackgroundResource(INITIAL_VALUE)
        findViewById<TextView>(R.id.standard_node_tab).setTextColor(resources.getColor(R.color.dark_main))
        findViewById<TextView>(R.id.mainland_china_tab).setBackgroundResource(INITIAL_VALUE)
        findViewById<TextView>(R.id.mainland_china_tab).setTextColor(resources.getColor(R.color.dark_main))
        findViewById<TextView>(R.id.unlock_node_tab).setBackgroundResource(INITIAL_VALUE)
        findViewById<TextView>(R.id.unlock_node_tab).setTextColor(resources.getColor(R.color.dark_main))
        findViewById<TextView>(R.id.home_node_tab).setBackgroundResource(INITIAL_VALUE)
        findViewById<TextView>(R.id.home_node_tab).setTextColor(resources.getColor(R.color.dark_main))

        currentTab?.setBackgroundResource(R.drawable.text_underline)
        currentTab?.setTextColor(resources.getColor(R.color.main))

        filterNodes()
    }

    /**
     * A status check starts only when selectedIndex is not 0, the selected node has configs and
     * the service is RUNNING. The mask update with code 6 is posted in every case.
     */
    fun stopIfRunning() {
        val selectedNode = appState?.selectedNode?.value
        val mode = appState?.selectedIndex?.value
        if (mode != 0 && selectedNode != null && selectedNode.has("configs")) {
            if (appState?.serviceState?.value == ConnectionState.RUNNING) {
                AppHelper.startStatusCheck(this)
            }
        }
        runOnUiThread(NodeMaskRunnable(this, INITIAL_VALUE + 6))
    }

    /**
     * Maps selectedIndex to a mask code. 2 gives 0, 5 gives 1 on the free tab and 2 on any other
     * tab, 6 gives 3, 8 gives 4, and any other value, null included, gives 5.
     */
    fun updateTitleForStatus() {
        val mode = appState?.selectedIndex?.value
        if (mode == 2) {
            runOnUiThread(NodeMaskRunnable(this, INITIAL_VALUE))
        } else if (mode == 5) {
            if (currentTab == findViewById<TextView>(R.id.free_node_tab)) {
                runOnUiThread(NodeMaskRunnable(this, 1))
            } else {
                runOnUiThread(NodeMaskRunnable(this, 2))
            }
        } else if (mode == 6) {
            runOnUiThread(NodeMaskRunnable(this, 3))
        } else if (mode == 8) {
            runOnUiThread(NodeMaskRunnable(this, 4))
        } else {
            runOnUiThread(NodeMaskRunnable(this, 5))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appState = (application as AngApplication).appComponent
        setContentView(R.layout.node_select_activity)

        // Picks a provisional tab and filters it before the adapter exists. The selected node may
        // move the screen to another tab further down.
        if (appState?.selectedIndex?.value == 5) {
            currentTab = findViewById(R.id.free_node_tab)
        } else {
            currentTab = findViewById(R.id.standard_node_tab)
        }
        resetTabs()
        findViewById<FrameLayout>(R.id.node_list_mask_view).setOnTouchListener(MaskTouchListener())

        try {
            findViewById<CustomTitleBar>(R.id.node_go_back).setOnBackClickListener(NodeActionListener(this, INITIAL_VALUE))
            findViewById<TextView>(R.id.node_list_mask_action_text).setOnClickListener(NodeSelectClickListener(this, INITIAL_VALUE))
            listOf(
                R.id.free_node_tab,
                R.id.mainland_china_tab,
                R.id.standard_node_tab,
                R.id.unlock_node_tab,
                R.id.home_node_tab
            ).forEach { t -> findViewById<TextView>(t).setOnClickListener(NodeSelectClickListener(this, 1)) }
            findViewById<ListView>(R.id.node_select_list_view).apply {
                this.adapter = NodeListAdapter(this@NodeSelectActivity.applicationContext, filteredNodes)
                this.onItemClickListener = ItemClickHandler(this@NodeSelectActivity, INITIAL_VALUE + 2)
            }
            findViewById<LinearLayout>(R.id.refresh_node_btn).setOnClickListener(NodeSelectClickListener(this, INITIAL_VALUE + 2))

            // With no selected node, onCreate ends here and the provisional tab stays.
            val selectedNode = appState?.selectedNode?.value ?: return
            val mode = appState?.selectedIndex?.value
            // In mode 5 the free tab was already chosen and filtered above, so no second resetTabs
            // runs.
            if (mode == 5) {
                currentTab = findViewById(R.id.free_node_tab)
            } else if (selectedNode.optBoolean("isHome", false)) {
                currentTab = findViewById(R.id.home_node_tab)
                resetTabs()
            } else if (selectedNode.optBoolean("unlock", false)) {
                currentTab = findViewById(R.id.unlock_node_tab)
                resetTabs()
            } else if (selectedNode.optBoolean("isFree", false)) {
                currentTab = findViewById(R.id.free_node_tab)
                resetTabs()
            } else {
                currentTab = findViewById(R.id.standard_node_tab)
                resetTabs()
            }
        } catch (ex: Exception) {
            // A failure while wiring views is reported with the device id and message, and the
            // activity keeps whatever was already set up.
            AppHelper.reportError(AppHelper.getDeviceId(), "error at: NodeSelectActivity -> onCreate. message: " + ex.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope that probe tasks were launched into is cancelled, and open sockets are closed
        // once the screen is gone.
        AnalyticsTracker.cancelScope(scope)
        AppHelper.INSTANCE.closeOpenSockets()
    }

    companion object{
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun probeNextPending(activity: NodeSelectActivity) {
            val pending = activity.pendingNodes
            if (pending.length() > 0) {
                for (idx in 0 until pending.length()) {
                    val n = pending.getJSONObject(idx)
                    if (n.has("ip") && n.has("testPort")) {
                        val nn = n.optString("name")
                        activity.setNodeSpeed(nn, -1L)
                        pending.remove(idx)
                        CoroutineLaunchers.launchInScope(activity.scope, null, NodeLatencyTask(n, activity))
                        return
                    }
                }
            }
        }
    }

    override fun onResume() {
        resumeChecks()
        (scope.coroutineContext[Job.Key]).let { it as Job? }?.apply { CoroutineLaunchers.cancelJob(this) }
        AppHelper.INSTANCE.closeOpenSockets()
        refreshNodes(NodeActionListener(this, 2))
    }
}
