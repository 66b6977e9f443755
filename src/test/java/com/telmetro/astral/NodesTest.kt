/*
 * Robolectric tests of the node picker opened from the main screen: the eight nodes loaded from
 * the backend, their speed probes, the five filter tabs, and a pick that returns to the main
 * screen. speeds maps each node name to the speed field in AppHelper.nodes. shown lists the names
 * in the screen's filteredNodes. Every test waits in openFromTheMainScreen until loading and
 * probing are finished before it looks.
 */
package com.telmetro.astral

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.telmetro.astral.ui.NodeSelectActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NodesTest {
    @Before
    fun setUp() = TestApp.reset()

    private fun speeds() = (0 until AppHelper.nodes.length()).associate {
        AppHelper.nodes.getJSONObject(it).getString("name") to AppHelper.nodes.getJSONObject(it).getInt("speed")
    }

    private fun shown(screen: NodeSelectActivity) = (0 until screen.filteredNodes.length()).map { screen.filteredNodes.getJSONObject(it).getString("name") }

    private fun openFromTheMainScreen(): Pair<com.telmetro.astral.ui.MainActivity, NodeSelectActivity> {
        val main = TestApp.start().get()
        main.findViewById<View>(R.id.server_selector).performClick()
        val screen = Robolectric.buildActivity(NodeSelectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The screen counts as ready only when no request is pending, all eight nodes are loaded
        // and no speed field still equals -1.
        TestApp.waitFor { AppHelper.activeRequests.isEmpty() && AppHelper.nodes.length() == 8 && -1 !in speeds().values }
        return main to screen
    }

    @Test
    fun pickingANodeShowsItOnTheMainScreen() {
        val (main, screen) = openFromTheMainScreen()
        // The two exact values -2 and -11 must be kept for these nodes, while Free Tokyo only
        // needs a non-negative speed.
        assertEquals(-2, speeds()["US Los Angeles"])
        assertEquals(-11, speeds()["Auto select"])
        assertTrue(speeds()["Free Tokyo"]!! >= 0)
        assertTrue("the failed probes' sockets are closed", AppHelper.sockets.isEmpty())

        screen.findViewById<View>(R.id.standard_node_tab).performClick()
        // Position 1 of the standard tab is US Los Angeles, as the tab test lists it. That name
        // must come back in the stored SELECTED_NODE_ITEM JSON, as selectedIndex 1, and on the
        // main screen's selector.
        screen.findViewById<ListView>(R.id.node_select_list_view).performItemClick(null, 1, 1)
        TestApp.waitFor { screen.isFinishing }
        assertEquals("US Los Angeles", JSONObject(AppHelper.getSettingsStore().decodeString("SELECTED_NODE_ITEM")!!).getString("name"))
        assertEquals(1, main.viewModel.selectedIndex.value)
        TestApp.settle(100)
        assertEquals("US Los Angeles", main.findViewById<TextView>(R.id.server_selector).text.toString())
    }

    @Test
    fun theFiveTabsFilterTheNodes() {
        val (_, screen) = openFromTheMainScreen()
        val tabs = mapOf(
            R.id.free_node_tab to listOf("Free Tokyo", "Free Singapore"),
            R.id.mainland_china_tab to listOf("China Shanghai"),
            R.id.standard_node_tab to listOf("Auto select", "US Los Angeles"),
            R.id.unlock_node_tab to listOf("Hong Kong Streaming", "Taiwan Streaming"),
            R.id.home_node_tab to listOf("US Home broadband"),
        )
        // Tabs are clicked in map order, and each click must leave exactly the listed names, in
        // that order.
        for ((tab, names) in tabs) {
            screen.findViewById<View>(tab).performClick()
            assertEquals(names, shown(screen))
        }
    }

    @Test
    fun atMostTwentyProbesRunAndTheRestWait() {
        val (_, screen) = openFromTheMainScreen()
        val nodes = JSONArray()
        for (i in 0 until 30) {
            nodes.put(JSONObject().put("name", "n$i").put("ip", "127.0.0.1").put("testPort", 18101).put("configs", JSONArray()).put("speed", -3))
        }
        // Thirty local nodes replace the loaded list, all probing the same port and all starting
        // at speed -3, so the count of speeds that are no longer -3 shows how many probes began.
        AppHelper.nodes = nodes
        // while the test holds the queue, no finished probe can start a queued one
        synchronized(screen.pendingNodes) {
            screen.probeAllNodes()
            // Of the 30 nodes, 20 have left -3 and 10 still hold it, so no more than 20 probes are
            // started at once.
            assertEquals(20, speeds().values.count { it == -1 || it >= 0 })
            assertEquals(10, speeds().values.count { it == -3 })
        }
        // Once the lock is released, the ten that waited are probed as well, until every speed is
        // non-negative.
        TestApp.waitFor { speeds().values.all { it >= 0 } }
    }
}
