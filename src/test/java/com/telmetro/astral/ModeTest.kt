package com.telmetro.astral

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.telmetro.astral.ui.AppSelectActivity
import com.telmetro.astral.ui.ModeSelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModeTest {
    @Before
    fun setUp() = TestApp.reset()

    private val settings get() = AppHelper.getSettingsStore()

    @Test
    fun appsChosenFromTheModeSelectorAreAWhiteList() {
        val app = RuntimeEnvironment.getApplication()
        for (name in listOf("com.example.a", "com.example.b", "com.example.c")) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
        val main = TestApp.start().get()
        main.findViewById<View>(R.id.mode_selector).performClick()
        val mode = Robolectric.buildActivity(ModeSelectActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val config = mode.findViewById<View>(R.id.go_to_config)
        config.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        config.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val started = shadowOf(mode).nextStartedActivityForResult
        assertEquals(1001, started.requestCode)

        val select = Robolectric.buildActivity(AppSelectActivity::class.java, started.intent).setup().get()
        select.findViewById<RadioButton>(R.id.whitelist_mode).performClick()
        TestApp.waitFor { select.adapter.itemCount == 3 }
        val list = select.findViewById<RecyclerView>(R.id.app_list_view)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        select.findViewById<View>(R.id.app_select_confirm).performClick()
        assertEquals(2, settings.decodeStringSet("selected_apps", null)!!.size)
        assertEquals("white", settings.decodeString("apps_routing_mode"))

        mode.findViewById<View>(R.id.customize_mode_container).performClick()
        assertEquals("PER_APP_WHITE", settings.decodeString("pref_routing_mode"))
        TestApp.settle(100)
        assertTrue(main.findViewById<TextView>(R.id.mode_selector).text.endsWith(main.getString(R.string.whitelist_mode_note)))

        mode.findViewById<View>(R.id.global_mode_container).performClick()
        assertEquals("GLOBAL", settings.decodeString("pref_routing_mode"))
    }

    @Test
    fun eachRoutingModeIsStoredAsTheServiceReadsIt() {
        val viewModel = AngApplication.instance.appComponent
        viewModel.setRoutingMode(ProxyMode.PER_APP_BLACK)
        assertEquals("PER_APP_BLACK" to "black", settings.decodeString("pref_routing_mode") to settings.decodeString("apps_routing_mode"))
        viewModel.setRoutingMode(ProxyMode.PER_APP_WHITE)
        assertEquals("PER_APP_WHITE" to "white", settings.decodeString("pref_routing_mode") to settings.decodeString("apps_routing_mode"))
        viewModel.setRoutingMode(ProxyMode.GLOBAl)
        assertEquals("GLOBAL", settings.decodeString("pref_routing_mode"))
    }

    @Test
    fun theSmartProxySwitchStoresItsState() {
        val main = TestApp.start().get()
        val switch = main.findViewById<SwitchCompat>(R.id.pac_switcher)
        switch.performClick()
        assertTrue(settings.decodeBool("IS_PAC_ON"))
        assertEquals(main.getString(R.string.smart_proxy_on), switch.text)
        switch.performClick()
        assertEquals(false, settings.decodeBool("IS_PAC_ON"))
        assertEquals(main.getString(R.string.smart_proxy_off), switch.text)
    }
}
