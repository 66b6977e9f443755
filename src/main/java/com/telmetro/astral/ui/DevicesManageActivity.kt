/*
 * Lists the signed-in user's active devices as cards. onCreate wires the back button to finish and
 * calls loadDevices. loadDevices reads the session id from the session store. With no session it
 * empties the list and prompts login. Otherwise it posts the id to /session/getActiveDevices with
 * a DevicesLoadCallback that holds this activity. The list, adapter and cachedText are plain
 * public fields through @JvmField, so Java code can reach them.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import com.telmetro.astral.AngApplication
import com.telmetro.astral.ApiClient
import com.telmetro.astral.AppActivity
import com.telmetro.astral.AppHelper
import com.telmetro.astral.DevicesLoadCallback
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.PlanAndDeviceAdapter
import com.telmetro.astral.R
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.ShowLoginHintTask
import com.telmetro.astral.beans.DeviceCardBean
import org.json.JSONObject

class DevicesManageActivity : AppActivity() {
    @JvmField
    val devices = ArrayList<DeviceCardBean>()
    @JvmField
    var devicesAdapter: PlanAndDeviceAdapter? = null
    /** The device id of the tapped card, for the logout confirm (LogoutDeviceAction). */
    @JvmField
    var cachedText: String? = null
    private val sessionStore by lazy {
        GeneralStore.sessionStore()
    }

    fun loadDevices() {
        val jsonObject = JSONObject()

        val sessionId = sessionStore?.decodeString("USER_VERIFY_SESSION_ID")

        if (sessionId == null || sessionId.isBlank()) {
            // A null or blank session id clears any listed cards and refreshes the adapter, so no
            // device from an earlier session stays on screen.
            devices.clear()

            devicesAdapter?.notifyDataSetChanged()

            runOnUiThread(ShowLoginHintTask(this@DevicesManageActivity,0))

            AppHelper.showToastOnUi(getString(R.string.enable_device_management_after_login), this@DevicesManageActivity)
        } else {
            jsonObject.put("sessionId",sessionId)

            runOnUiThread(ShowLoadingRunnable(this@DevicesManageActivity,2))

            // The request name is registered before the post starts, so it is already present when
            // the reply arrives.
            AppHelper.activeRequests.add("getDevices")

            ApiClient.postJson("/session/getActiveDevices",jsonObject, DevicesLoadCallback(this@DevicesManageActivity, 1), 4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_devices_manage)

        val v = application as AngApplication

        findViewById<CustomTitleBar>(R.id.devices_man_go_back).setOnBackClickListener {
            finish()
        }

        loadDevices()
    }

    companion object {
        const val initialCode = 0
    }
}
