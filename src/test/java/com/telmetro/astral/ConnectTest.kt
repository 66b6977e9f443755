/*
 * Checks connecting under Robolectric: starting and stopping the tunnel, core DNS going to the
 * device resolver, the prompt when no node is chosen, a restart, per-app routing, proxy-only mode,
 * and the smart-proxy config. Each test starts from TestApp.reset with VPN permission already
 * granted. readyToConnect then gives the account an hour of plan and selects the first node.
 * Results are read from the application's view model flows, the last interface built by the shadow
 * VPN builder, the notifications, and the JSON that SingBoxConfigBuilder produces.
 */
package com.telmetro.astral

import android.app.NotificationManager
import android.view.View
import com.telmetro.astral.service.AstralProxyService
import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import stub.vpn.ShadowVpnServiceBuilder

@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    /**
     * A getter rather than a stored field, because Robolectric creates a new application for every
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AngApplication
    private val viewModel get() = app.appComponent

    @Before
    fun setUp() {
        TestApp.reset()
        // A null prepare result means the app already holds VPN permission, so VpnService.prepare
        // shows no consent dialog.
        ShadowVpnService.setPrepareResult(null)
    }

    /** The main screen with a paid plan running and a node chosen. */
    private fun readyToConnect(): MainActivity {
        val activity = TestApp.start().get()
        // Nodes load after start, so the test waits for at least one before reading index 0.
        TestApp.waitFor { AppHelper.nodes.length() > 0 }
        // Plan expiry is stored as epoch seconds in a string; the current time plus 3600 leaves
        // one hour of plan.
        AppHelper.getUserStore().encode("PLAN_EXPIRE_TIMESTAMP", (AppHelper.currentTimeSeconds() + 3600).toString())
        viewModel.setSelectedIndex(7)
        // The node goes both to the view model and into the settings store as JSON text under
        // SELECTED_NODE_ITEM, so both sources name the same node.
        viewModel.selectedNode.value = AppHelper.nodes.getJSONObject(0)
        AppHelper.getSettingsStore().encode("SELECTED_NODE_ITEM", AppHelper.nodes.getJSONObject(0).toString())
        return activity
    }

    @Test
    fun theStartButtonConnectsAndDisconnects() {
        val activity = readyToConnect()
        activity.findViewById<View>(R.id.start_btn0).performClick()
        // runStartedService creates and starts the service the click launched, and returns it for
        // the notification checks.
        val service = TestApp.runStartedService()

        assertEquals(true, viewModel.proxyState.value)
        val builder = ShadowVpnServiceBuilder.last
        assertTrue(builder.routes.any { it.startsWith("0.0.0.0/0") })
        assertTrue(builder.dnsServers.isNotEmpty())
        val title = shadowOf(service).lastForegroundNotification!!.extras.getCharSequence("android.title").toString()
        assertEquals(viewModel.getSelectedNodeName(), title)

        // Writes 3000 bytes to the tun file as traffic; 3000 bytes counted in one second display
        // as 3.0 kB/s, the text some notification must show.
        builder.tunFile.appendBytes(ByteArray(3000))
        TestApp.waitFor(5) {
            shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
                .any { it.extras.getCharSequence("android.text")?.contains("3.0 kB/s") == true }
        }

        // A second press stops the connection: the state reaches STOPPED, the tun descriptor is no
        // longer valid, and proxyState turns false.
        activity.findViewById<View>(R.id.start_btn0).performClick()
        TestApp.waitFor { viewModel.serviceState.value == ConnectionState.STOPPED }
        assertFalse(ShadowVpnServiceBuilder.lastTun.fileDescriptor.valid())
        assertEquals(false, viewModel.proxyState.value)
    }

    @Test
    fun theCoresDnsQuestionsGoToTheDevicesResolver() {
        val activity = readyToConnect()
        // Parsing the JSON text copies the node, so setting its server to localhost leaves
        // AppHelper.nodes untouched.
        val node = JSONObject(AppHelper.nodes.getJSONObject(0).toString())
        node.getJSONArray("configs").getJSONObject(0).put("add", "localhost")
        viewModel.selectedNode.value = node
        AppHelper.getSettingsStore().encode("SELECTED_NODE_ITEM", node.toString())
        // The log is cleared first, so the ProxyController line found can only come from this
        // connect.
        ShadowLog.clear()
        activity.findViewById<View>(R.id.start_btn0).performClick()
        TestApp.runStartedService()
        TestApp.waitFor { ShadowLog.getLogsForTag("ProxyController").any { it.msg == "dns: localhost -> 127.0.0.1" } }
        // After AppLogger.reset the test waits for STOPPED, so no running service is left over
        // from this test.
        AppLogger.reset()
        TestApp.waitFor { viewModel.serviceState.value == ConnectionState.STOPPED }
    }

    @Test
    fun connectingWithoutANodeAsksForOne() {
        val activity = TestApp.start().get()
        // The plan is valid here but no node is set, so the click must toast please_select_node
        // and start no service at all.
        AppHelper.getUserStore().encode("PLAN_EXPIRE_TIMESTAMP", (AppHelper.currentTimeSeconds() + 3600).toString())
        viewModel.setSelectedIndex(7)
        TestApp.settle(100)
        activity.findViewById<View>(R.id.start_btn0).performClick()
        assertEquals(activity.getString(R.string.please_select_node), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).peekNextStartedService())
    }

    @Test
    fun aNodeChangeWhileConnectedRestartsTheService() {
        val activity = readyToConnect()
        activity.findViewById<View>(R.id.start_btn0).performClick()
        TestApp.runStartedService()
        // The restart shows as a stop to STOPPED followed by a second started service, which
        // runStartedService must find.
        AppHelper.startStatusCheck(activity)
        TestApp.waitFor { viewModel.serviceState.value == ConnectionState.STOPPED }
        TestApp.runStartedService()
    }

    @Test
    fun eachRoutingModeGivesTheInterfaceItsAppRules() {
        readyToConnect()
        TestApp.installApps("com.example.mail", "com.example.maps")
        AppHelper.getSettingsStore().encode("selected_apps", setOf("com.example.mail", "com.example.maps"))
        // For each mode, the pair is (allowed apps, disallowed apps). PER_APP_WHITE allows the two
        // selected apps. PER_APP_BLACK excludes them plus this app. GLOBAl excludes this app only,
        // which keeps the app's own traffic out of its tunnel.
        val expected = mapOf(
            ProxyMode.PER_APP_WHITE to (setOf("com.example.mail", "com.example.maps") to emptySet<String>()),
            ProxyMode.PER_APP_BLACK to (emptySet<String>() to setOf(app.packageName, "com.example.mail", "com.example.maps")),
            ProxyMode.GLOBAl to (emptySet<String>() to setOf(app.packageName)),
        )
        for ((mode, apps) in expected) {
            viewModel.setRoutingMode(mode)
            AppLogger.start()
            val service = TestApp.runStartedService()
            val builder = ShadowVpnServiceBuilder.last
            assertEquals("$mode allowed", apps.first, builder.allowedApplications.toSet())
            assertEquals("$mode disallowed", apps.second, builder.disallowedApplications.toSet())
            // Stopping each run and waiting for STOPPED means the next mode is checked on a newly
            // built interface, not a reused one.
            AppHelper.handleExpiredPlan(service)
            TestApp.waitFor { viewModel.serviceState.value == ConnectionState.STOPPED }
        }
    }

    @Test
    fun proxyModeRunsTheProxyServiceWithoutATun() {
        val activity = readyToConnect()
        // In PROXY mode the start button starts AstralProxyService, which the test creates and
        // starts itself from the intent that was sent.
        AppHelper.getSettingsStore().encode("pref_mode", "PROXY")
        activity.findViewById<View>(R.id.start_btn0).performClick()
        TestApp.waitFor { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        assertEquals(AstralProxyService::class.java.name, intent.component!!.className)
        Robolectric.buildService(AstralProxyService::class.java, intent).create().startCommand(0, 1)
        TestApp.waitFor { viewModel.serviceState.value == ConnectionState.RUNNING }
        // The regex drops any comma that comes before a } or ], so {"a":1,} is parsed as {"a":1}.
        val config = JSONObject(SingBoxConfigBuilder.buildSingBoxConfig().replace(Regex(",\\s*([}\\]])"), "$1"))
        assertTrue((0 until config.getJSONArray("inbounds").length()).none { config.getJSONArray("inbounds").getJSONObject(it).getString("type") == "tun" })
        AppLogger.reset()
        TestApp.waitFor { viewModel.serviceState.value == ConnectionState.STOPPED }
    }

    @Test
    fun smartProxyChangesTheConfigsRoutesAndDns() {
        readyToConnect()
        AppHelper.getSettingsStore().encode("IS_PAC_ON", false)
        // Builds the config once with IS_PAC_ON false and once with it true. Off sends final DNS
        // to dns_proxy and has no rule_set; on switches final DNS to remote and adds rule sets.
        // The global config keeps tun as its first inbound.
        val global = JSONObject(SingBoxConfigBuilder.buildSingBoxConfig().replace(Regex(",\\s*([}\\]])"), "$1"))
        AppHelper.getSettingsStore().encode("IS_PAC_ON", true)
        val pac = JSONObject(SingBoxConfigBuilder.buildSingBoxConfig().replace(Regex(",\\s*([}\\]])"), "$1"))

        assertEquals("dns_proxy", global.getJSONObject("dns").getString("final"))
        assertEquals("remote", pac.getJSONObject("dns").getString("final"))
        assertFalse(global.getJSONObject("route").has("rule_set"))
        assertTrue(pac.getJSONObject("route").has("rule_set"))
        assertTrue(global.getJSONArray("inbounds").getJSONObject(0).getString("type") == "tun")
    }
}
