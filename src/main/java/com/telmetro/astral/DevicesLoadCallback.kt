/*
 * Handles both replies of the device-management screen in one callback, chosen by kind: loading
 * the account's active devices and logging one of them out. Every outcome ends by completing the
 * task under the matching tag, even a missing reply, an error code or an exception.
 */
package com.telmetro.astral

import com.telmetro.astral.beans.DeviceCardBean
import com.telmetro.astral.ui.DevicesManageActivity
import org.json.JSONObject

/**
 * Replies of the devices screen. Kind 1: /session/getActiveDevices, whose msg array becomes the
 * DeviceCardBean cards (ActionRunnable mode 3 shows them). Kind 0: /session/logoutDevice for the
 * device in activity.cachedText; when that is this device the local session is cleared as logout
 * does, then the list is loaded again.
 */
class DevicesLoadCallback(val activity: DevicesManageActivity, val kind: Int) : (JSONObject?, Long) -> Any? {
    override fun invoke(response: JSONObject?, time: Long): Any? {
        // One tag names both the task completed in finally and the step named in an error report.
        val tag = if (kind == 1) "getDevices" else "logoutDevice"
        try {
            if (response == null) {
                AppHelper.showToastOnUi(activity.getString(R.string.connect_fail), activity)
                // Returning here still runs the finally block, so the task is completed even
                // without a reply.
                return null
            }
            val code = response.optInt("code")
            if (code == 201) {
                // The stored session is no longer valid on the server.
                AppHelper.showToastOnUi(activity.getString(R.string.enable_device_management_after_login), activity)
            } else if (code != 200) {
                AppHelper.showToastOnUi(activity.getString(R.string.network_error), activity)
            } else if (kind == 1) {
                val arr = response.getJSONArray("msg")
                // The list is replaced, not merged, so a device removed elsewhere drops out on
                // reload.
                activity.devices.clear()
                for (i in 0 until arr.length()) {
                    // A card without os, lastLoginTimestamp or deviceId makes getString throw,
                    // which skips the display step and reaches the error report; isCurrentDevice
                    // reads as false when absent.
                    val o = arr.getJSONObject(i)
                    activity.devices.add(
                        DeviceCardBean(
                            o.getString("os"),
                            o.getString("lastLoginTimestamp"),
                            o.getString("deviceId"),
                            o.optBoolean("isCurrentDevice"),
                        ),
                    )
                }
                activity.runOnUiThread(ActionRunnable(3, activity, activity.devices))
            } else {
                // Only a logout of this device's own id clears the local session and the selected
                // node; logging out another device leaves local state alone and just reloads.
                if (activity.cachedText == AppHelper.getDeviceId()) {
                    AppHelper.clearUserSession(activity)
                    AngApplication.instance.appComponent.clearSelectedNode()
                }
                // The list is fetched again so it shows the devices left after the logout.
                activity.loadDevices()
            }
        } catch (e: Exception) {
            // Any exception, JSON errors included, is reported with the device id rather than
            // rethrown.
            AppHelper.reportError(AppHelper.getDeviceId(), "error at: DevicesManageActivity -> $tag. message: ${e.message}")
        } finally {
            LifecycleScopeUtils.completeTask(activity, tag)
        }
        return null
    }
}
