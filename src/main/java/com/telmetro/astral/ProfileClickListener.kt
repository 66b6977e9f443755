/*
 * Starts one profile action per click. The password reset just opens its screen. The refresh and
 * the logout first show loading and register their tag, then post to the server, and their handler
 * later clears both.
 */
package com.telmetro.astral

import android.content.Intent
import android.view.View
import com.telmetro.astral.ui.ProfileActivity
import com.telmetro.astral.ui.ResetPasswordActivity
import org.json.JSONObject

/**
 * The profile's buttons: 0 refreshes the user info (/user/getUserInfo), 1 logs out (/user/logout),
 * 2 opens the password reset. ProfileResponseHandler handles both replies (mode 1 refresh, mode 0
 * logout) and ends their tasks.
 */
class ProfileClickListener(val activity: ProfileActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The reset needs no session, loading indicator or request tag, so it returns before all
        // of them.
        if (action == 2) {
            activity.startActivity(Intent(activity, ResetPasswordActivity::class.java))
            return
        }
        // With no storage or no stored id, sessionId is null. JSONObject.put with a null value
        // leaves the key out, so the request then has no sessionId field.
        val sessionId = activity.getStorage()?.decodeString("USER_VERIFY_SESSION_ID")
        // Any action other than 0 or 2 takes the logout path.
        val tag = if (action == 0) "refreshUserInfo" else "onLogout"
        activity.runOnUiThread(ShowLoadingRunnable(activity, 2))
        AppHelper.activeRequests.add(tag)
        if (action == 0) {
            ApiClient.postJson("/user/getUserInfo", JSONObject().put("sessionId", sessionId), ProfileResponseHandler(activity, 1))
        } else {
            val body = JSONObject().put("sessionId", sessionId).put("deviceId", AppHelper.getDeviceId())
            ApiClient.postJson("/user/logout", body, ProfileResponseHandler(activity, 0))
        }
    }
}
