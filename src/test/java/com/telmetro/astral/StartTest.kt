/*
 * Robolectric tests of the main screen just after launch: its default labels, the side menu's
 * entries and how they change with the view model's state and a stored user id, and the back key.
 * menuCodes reduces the menu to its code strings, so whole menus can be compared in order.
 */
package com.telmetro.astral

import android.view.KeyEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.telmetro.astral.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = TestApp.reset()

    private fun menuCodes(activity: MainActivity) = activity.menuItems.map { it["code"] }

    @Test
    fun launcherOpensTheMainScreenWithItsSideMenu() {
        val activity = TestApp.start().get()

        assertEquals(activity.getString(R.string.choose_node), activity.findViewById<TextView>(R.id.server_selector).text)
        assertEquals(activity.getString(R.string.smart_proxy_off), activity.findViewById<SwitchCompat>(R.id.pac_switcher).text)
        assertTrue(activity.findViewById<TextView>(R.id.version_info).text.startsWith("version: "))
        val list = activity.findViewById<ListView>(R.id.side_menu_list)
        assertEquals(6, list.adapter.count)
        // A fresh install shows six entries, with LOGIN first.
        assertEquals(listOf("LOGIN", "PLANS", "CONNECTION", "DEVICE_MANAGE", "ABOUT_ME", "CHECK_UPDATE"), menuCodes(activity))

        activity.findViewById<View>(R.id.side_menu_btn).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_view_mask_view).visibility)
    }

    @Test
    fun sideMenuFollowsTheStateAndTheStoredUser() {
        val activity = TestApp.start().get()
        // With a user id stored and the state set to 3, the menu must show PROFILE in place of
        // LOGIN and end with REFER_CODE, seven entries in all.
        AppHelper.getUserStore().encode("USER_VERIFY_USER_ID", "10001")
        activity.viewModel.setSelectedIndex(3)
        TestApp.settle(100)
        assertEquals(listOf("PROFILE", "PLANS", "CONNECTION", "DEVICE_MANAGE", "ABOUT_ME", "CHECK_UPDATE", "REFER_CODE"), menuCodes(activity))

        AppHelper.getUserStore().removeValueForKey("USER_VERIFY_USER_ID")
        // After the id is removed and the state is set to 2, LOGIN must be first again and
        // REFER_CODE must be gone.
        activity.viewModel.setSelectedIndex(2)
        TestApp.settle(100)
        assertEquals("LOGIN", menuCodes(activity).first())
        assertFalse("REFER_CODE" in menuCodes(activity))
    }

    @Test
    fun backMovesTheTaskToTheBack() {
        val activity = TestApp.start().get()
        // Back must be reported as handled (true) while the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(activity.isFinishing)
    }
}
