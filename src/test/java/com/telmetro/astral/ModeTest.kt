/*
 * Robolectric tests of the routing-mode flow: the mode screen reached from the main screen, the
 * app picker it opens, and the keys the choice leaves in the settings store. Each test starts from
 * TestApp.reset, so the stores and the view model are fresh. The helper chooseTwoApps drives the
 * screens in the order a user would, handing each started intent to the next screen it builds. The
 * asserts read pref_routing_mode, apps_routing_mode and selected_apps, and one test follows the
 * choice into the VPN builder that the started service fills.
 */
package com.telmetro.astral

import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.telmetro.astral.ui.AppSelectActivity
import com.telmetro.astral.ui.MainActivity
import com.telmetro.astral.ui.ModeSelectActivity
import com.telmetro.astral.ui.NodeSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import stub.vpn.ShadowVpnServiceBuilder

@RunWith(RobolectricTestRunner::class)
class ModeTest {
    @Before
    fun setUp() = TestApp.reset()

    /**
     * A getter rather than a stored value, so every use asks AppHelper for the store it hands out
     * at that moment.
     */
    private val settings get() = AppHelper.getSettingsStore()

    /**
     * From the main screen's mode selector: the app list, the white list chosen or the shown choice
     * left alone, two apps ticked, confirm, then per-app mode. Returns the mode screen and the apps.
     */
    private fun chooseTwoApps(main: MainActivity, whiteList: Boolean): Pair<ModeSelectActivity, Set<String>> {
        TestApp.installApps("com.example.a", "com.example.b", "com.example.c")
        main.findViewById<View>(R.id.mode_selector).performClick()
        val mode = Robolectric.buildActivity(ModeSelectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val config = mode.findViewById<View>(R.id.go_to_config)
        // A down event and then an up event at point (1,1) are dispatched, as a finger tap would
        // deliver them, instead of calling performClick.
        config.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        config.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val started = shadowOf(mode).nextStartedActivityForResult
        // The picker must be opened for a result, and its request code is pinned to 1001.
        assertEquals(1001, started.requestCode)

        val select = Robolectric.buildActivity(AppSelectActivity::class.java, started.intent).setup().get()
        if (whiteList) select.findViewById<RadioButton>(R.id.whitelist_mode).performClick()
        // Ticking waits until the adapter lists exactly the three packages installed above;
        // waitFor keeps idling the main looper until then.
        TestApp.waitFor { select.adapter.itemCount == 3 }
        val list = select.findViewById<RecyclerView>(R.id.app_list_view)
        // The list is measured and laid out by hand in a 1000 by 2000 box so that it creates child
        // views for the first two rows to be clicked.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        select.findViewById<View>(R.id.app_select_confirm).performClick()
        mode.findViewById<View>(R.id.customize_mode_container).performClick()
        // The first two apps in the adapter's order are returned, matching the rows clicked at
        // positions 0 and 1.
        return mode to select.adapter.apps.take(2).map { it.packageName }.toSet()
    }

    @Test
    fun appsChosenFromTheModeSelectorAreAWhiteList() {
        val main = TestApp.start().get()
        val (mode, ticked) = chooseTwoApps(main, whiteList = true)
        // The stored set must equal the ticked packages exactly; with a null default, a missing
        // key fails the check.
        assertEquals(ticked, settings.decodeStringSet("selected_apps", null))
        assertEquals("white", settings.decodeString("apps_routing_mode"))
        assertEquals("PER_APP_WHITE", settings.decodeString("pref_routing_mode"))
        // The main screen's label is checked only after the main looper has run for 100 ms.
        TestApp.settle(100)
        assertTrue(main.findViewById<TextView>(R.id.mode_selector).text.endsWith(main.getString(R.string.whitelist_mode_note)))

        // The same mode screen stays usable after the apps are chosen, and picking global
        // overwrites pref_routing_mode.
        mode.findViewById<View>(R.id.global_mode_container).performClick()
        assertEquals("GLOBAL", settings.decodeString("pref_routing_mode"))
    }

    @Test
    fun appsTickedOnTheShownBlackListAreLeftOutOfTheTunnel() {
        val main = TestApp.start().get()
        // With whiteList false the radio group is left as shown, and the stored result is expected
        // to be the black list.
        val (_, ticked) = chooseTwoApps(main, whiteList = false)
        assertEquals("PER_APP_BLACK", settings.decodeString("pref_routing_mode"))

        main.findViewById<View>(R.id.server_selector).performClick()
        val nodes = Robolectric.buildActivity(NodeSelectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Nodes load from the backend, so the pick waits for at least one; row 1 of the standard
        // tab is then clicked, and the main screen's selectedIndex must become 1 before the start
        // button is pressed.
        TestApp.waitFor { AppHelper.nodes.length() > 0 }
        nodes.findViewById<View>(R.id.standard_node_tab).performClick()
        nodes.findViewById<ListView>(R.id.node_select_list_view).performItemClick(null, 1, 1)
        TestApp.waitFor { main.viewModel.selectedIndex.value == 1 }
        ShadowVpnService.setPrepareResult(null) // VPN consent given
        main.findViewById<View>(R.id.start_btn0).performClick()
        TestApp.runStartedService()
        // The tunnel must exclude the two ticked apps plus the app's own package, and with a black
        // list the allowed list stays empty.
        assertEquals(ticked + main.packageName, ShadowVpnServiceBuilder.last.disallowedApplications.toSet())
        assertEquals(emptyList<String>(), ShadowVpnServiceBuilder.last.allowedApplications)
    }

    @Test
    fun eachRoutingModeIsStoredAsTheServiceReadsIt() {
        // Uses the view model that TestApp.reset installs as appComponent, with no screen at all;
        // after each call both keys are read back as one pair.
        val viewModel = AngApplication.instance.appComponent
        viewModel.setRoutingMode(ProxyMode.PER_APP_BLACK)
        assertEquals("PER_APP_BLACK" to "black", settings.decodeString("pref_routing_mode") to settings.decodeString("apps_routing_mode"))
        viewModel.setRoutingMode(ProxyMode.PER_APP_WHITE)
        assertEquals("PER_APP_WHITE" to "white", settings.decodeString("pref_routing_mode") to settings.decodeString("apps_routing_mode"))
        // For global only pref_routing_mode is asserted; apps_routing_mode is not checked.
        viewModel.setRoutingMode(ProxyMode.GLOBAl)
        assertEquals("GLOBAL", settings.decodeString("pref_routing_mode"))
    }

    @Test
    fun theSmartProxySwitchStoresItsState() {
        val main = TestApp.start().get()
        val switch = main.findViewById<SwitchCompat>(R.id.pac_switcher)
        // Each click flips the stored IS_PAC_ON flag and the switch label together, and a second
        // click returns both to off.
        switch.performClick()
        assertTrue(settings.decodeBool("IS_PAC_ON"))
        assertEquals(main.getString(R.string.smart_proxy_on), switch.text)
        switch.performClick()
        assertEquals(false, settings.decodeBool("IS_PAC_ON"))
        assertEquals(main.getString(R.string.smart_proxy_off), switch.text)
    }
}
