/*
 * Continues the main screen's start-up once endpoint discovery reports whether any endpoint
 * answered. It first completes the identifyEndpoint task. Then, once per launch, it sends the
 * version check and the in-app requests, and finally refreshes the user's state and the node list.
 * The getUserInfo reply updates the trial window, the plan expiry and the view model's state.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject

/**
 * Runs once endpoint discovery has ended. With an endpoint the main screen goes on: the version
 * check and, at launch, the install report and the in-app messages; then the user's state (the
 * signed-in user's, or a visitor's trial) and the node list. Without one it says the connection
 * failed.
 */
class EndpointReadyAction(val kind: Int, val activity: MainActivity, val sessionId: String?) : (Boolean) -> Unit {
    override fun invoke(found: Boolean) {
        // Completed before the found check, so the task ends on both outcomes.
        LifecycleScopeUtils.completeTask(activity, "identifyEndpoint")
        if (!found) {
            AppHelper.showToastOnUi(activity.getString(R.string.connect_fail), activity)
            return
        }
        // isLaunching is cleared at the end of this block, so these requests go out only once per
        // launch.
        if (AppHelper.isLaunching) {
            activity.checkLatestVersion(false)
            val body = JSONObject().put("deviceId", AppHelper.getDeviceId())
            // Anything but a stored true, a missing store included, sends the install report.
            if (activity.getEndpointStore()?.decodeBool("IS_INSTALL_REPORTED") != true) {
                ApiClient.postJson("/inappaction/installReport", body, MainActivityResponseHandler(activity, 3))
            }
            // The same body object is reused, gaining userId before the message and announcement
            // requests.
            body.put("userId", AppHelper.getUserStore().decodeString("USER_VERIFY_USER_ID"))
            ApiClient.postJson("/inappaction/getInAppMessage", body, MainActivityResponseHandler(activity, 1))
            ApiClient.postJson("/inappaction/getAnnouncement", body, MainActivityResponseHandler(activity, 2))
            AppHelper.isLaunching = false
        }
        if (!sessionId.isNullOrBlank()) {
            // A stored session asks the server for the user's info, and the reply goes to
            // applyUserInfo.
            ApiClient.postJson("/user/getUserInfo", JSONObject().put("sessionId", sessionId), { response, _ -> applyUserInfo(response) })
        } else if (activity.viewModel.selectedIndex.value in 1..2) {
            // the visitor trial's end, which only its reply gives
            AppHelper.startVisitorTrial { _, _ -> }
        }
        // The node list is refreshed whether or not a user is signed in.
        activity.refreshNodes(false)
    }

    private fun applyUserInfo(response: JSONObject?) {
        // A null reply, a code other than 200 or a missing msg object leaves everything unchanged.
        val msg = response?.takeIf { it.optInt("code") == 200 }?.optJSONObject("msg") ?: return
        // Start and duration are taken only together, so one without the other changes neither.
        if (msg.has("freeTrialStartedAt") && msg.has("freeTrialDuration")) {
            AppHelper.trialStart = msg.getLong("freeTrialStartedAt")
            AppHelper.trialDuration = msg.getLong("freeTrialDuration")
        }
        // isNull is true for an absent key as well as an explicit null, and either leaves the
        // stored expiry as it was.
        if (!msg.isNull("planExpireTime")) AppHelper.getUserStore().encode("PLAN_EXPIRE_TIMESTAMP", msg.getString("planExpireTime"))
        // userStateCode becomes the view model's selected index, such as 2 for an ended trial, as
        // ConnectTask also sets it.
        if (msg.has("userStateCode")) activity.viewModel.setSelectedIndex(msg.getInt("userStateCode"))
    }
}
