/*
 * Builds the logout request from the stored session id and the chosen device, shows the indicator,
 * registers "logoutDevice" and posts the request.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.DevicesManageActivity
import org.json.JSONObject

/**
 * Kind 1: the confirm of a tapped device card (ItemClickHandler kind 0) logs the device whose id
 * is in activity.cachedText out of the account; DevicesLoadCallback kind 0 handles the reply.
 */
class LogoutDeviceAction(val activity: DevicesManageActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        val body = JSONObject()
        body.put("sessionId", GeneralStore.sessionStore().decodeString("USER_VERIFY_SESSION_ID"))
        // cachedText is read at confirm time, so it must still hold the tapped card's id.
        body.put("deviceId", activity.cachedText)
        activity.runOnUiThread(ShowLoadingRunnable(activity, 2))
        AppHelper.activeRequests.add("logoutDevice")
        ApiClient.postJson("/session/logoutDevice", body, DevicesLoadCallback(activity, 0))
    }
}
