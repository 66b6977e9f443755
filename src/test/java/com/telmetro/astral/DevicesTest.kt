/*
 * Checks the device management screen for an account signed in on two devices. One is this device;
 * the other has deviceId other-phone, added in setUp by logging in through TestApp.call as iOS.
 * One test logs the other device out and expects only this device to remain. The other test logs
 * this device out and expects the local session cleared and the login hint shown.
 */
package com.telmetro.astral

import android.view.View
import android.widget.GridView
import com.telmetro.astral.beans.DeviceCardBean
import com.telmetro.astral.ui.DevicesManageActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DevicesTest {
    /**
     * JUnit builds a new instance for every test, so each test gets its own fresh account email.
     */
    private val email = "devices-${System.nanoTime()}@example.com"

    @Before
    fun setUp() {
        TestApp.reset()
        TestApp.account(email, "secret-3")
        TestApp.call("/user/login", JSONObject().put("email", email).put("password", "secret-3").put("deviceId", "other-phone").put("deviceType", "iOS"))
        TestApp.signIn(email, "secret-3")
    }

    private fun openFromTheMenu(): DevicesManageActivity {
        val main = TestApp.start().get()
        TestApp.tapMenu(main, "DEVICE_MANAGE")
        val devices = Robolectric.buildActivity(DevicesManageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits until both devices are listed, because each test's taps assume both are present.
        TestApp.waitFor { devices.devices.size == 2 }
        return devices
    }

    private fun tap(devices: DevicesManageActivity, deviceId: String) {
        // Grid positions follow the order of devices.devices, so the position is looked up by
        // deviceId rather than assumed.
        val position = devices.devices.indexOfFirst { (it as DeviceCardBean).deviceId == deviceId }
        devices.findViewById<GridView>(R.id.devices_man_gridview).performItemClick(null, position, 0)
    }

    @Test
    fun theAccountsDevicesAreListedAndAnotherIsLoggedOut() {
        val devices = openFromTheMenu()
        val current = devices.devices.map { it as DeviceCardBean }.single { it.isCurrentDevice }
        assertEquals(AppHelper.getDeviceId(), current.deviceId)

        tap(devices, "other-phone")
        TestApp.confirmDialog(devices)
        TestApp.waitFor { devices.devices.size == 1 }
        assertEquals(AppHelper.getDeviceId(), (devices.devices[0] as DeviceCardBean).deviceId)
    }

    @Test
    fun loggingOutThisDeviceEndsTheLocalSession() {
        val devices = openFromTheMenu()
        tap(devices, AppHelper.getDeviceId())
        TestApp.settle(100)
        // Tapping this device must raise a confirm dialog titled confirm_logout_this_device; it is
        // found by its fragment tag after settle(100).
        val prompt = devices.supportFragmentManager.findFragmentByTag("ConfirmDialogFragment") as ConfirmDialogFragment
        assertEquals(devices.getString(R.string.confirm_logout_this_device), prompt.title)
        TestApp.confirmDialog(devices)
        // Logout ends with no session id in the store and the login hint visible; the user id must
        // be gone as well.
        TestApp.waitFor { AppHelper.getUserStore().decodeString("USER_VERIFY_SESSION_ID") == null }
        TestApp.waitFor { devices.findViewById<View>(R.id.devices_man_login_hint).visibility == View.VISIBLE }
        assertNull(AppHelper.getUserStore().decodeString("USER_VERIFY_USER_ID"))
    }
}
