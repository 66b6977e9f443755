/*
 * Robolectric tests of trials and plan expiry as the main screen shows them: the visitor trial
 * started by a first connect, its end brought about by moving the backend's clock, state changes
 * when a trial or a plan runs out, and the outcome of each reply code of the free-trial request.
 * withANode starts the app and puts the first loaded node into the view model, so the start button
 * has a node to connect to. status reads the user_status text that the asserts compare.
 */
package com.telmetro.astral

import android.view.View
import android.widget.TextView
import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TrialsTest {
    @Before
    fun setUp() = TestApp.reset()

    private fun status(activity: MainActivity) = activity.findViewById<TextView>(R.id.user_status).text.toString()

    private fun withANode(): MainActivity {
        val activity = TestApp.start().get()
        TestApp.waitFor { AppHelper.nodes.length() > 0 }
        activity.viewModel.selectedNode.value = AppHelper.nodes.getJSONObject(0)
        return activity
    }

    @Test
    fun aNewVisitorsFirstConnectStartsTheVisitorTrial() {
        val activity = withANode()
        activity.findViewById<View>(R.id.start_btn0).performClick()
        TestApp.waitFor { activity.viewModel.selectedIndex.value == 1 }
        assertTrue(AppHelper.expireTime > AppHelper.currentTimeSeconds())
        TestApp.settle(100)
        // The template is filled with "|" and split around it, so the check works in any language;
        // the time between the two parts must begin with "0d 0h ".
        val (before, after) = activity.getString(R.string.status_visitor_trial, "|").split("|")
        assertTrue(status(activity), status(activity).startsWith(before + "0d 0h ") && status(activity).endsWith(after))
    }

    @Test
    fun theVisitorTrialEndsByTheStandInsClock() {
        // The backend's clock is moved by -1798 seconds and moved back in finally, because every
        // test shares the one server.
        TestApp.call("/_admin/advanceClock", JSONObject().put("seconds", -1798))
        try {
            val activity = withANode()
            activity.findViewById<View>(R.id.start_btn0).performClick()
            TestApp.waitFor { activity.viewModel.selectedIndex.value == 1 }
            // Within 8 seconds the state must move from 1 to 2 with no further tap.
            TestApp.waitFor(8) { activity.viewModel.selectedIndex.value == 2 }
            TestApp.settle(100)
            assertEquals(activity.getString(R.string.visitor_trail_expired_pls_login), status(activity))
            activity.findViewById<View>(R.id.start_btn0).performClick()
            // A tap while expired only shows the same text as a toast.
            assertEquals(activity.getString(R.string.visitor_trail_expired_pls_login), ShadowToast.getTextOfLatestToast())
        } finally {
            TestApp.call("/_admin/advanceClock", JSONObject().put("seconds", 1798))
        }
    }

    @Test
    fun runningTrialsAndPlansMoveOnWhenTheyEnd() {
        val activity = TestApp.start().get()
        val now = AppHelper.currentTimeSeconds()
        // The trial started 100 s ago and lasted 50 s, so it ended 50 s ago, and entering state 5
        // must move on to 6.
        AppHelper.trialStart = now - 100
        AppHelper.trialDuration = 50
        activity.viewModel.setSelectedIndex(5)
        TestApp.waitFor { activity.viewModel.selectedIndex.value == 6 }

        AppHelper.getUserStore().encode("PLAN_EXPIRE_TIMESTAMP", (now + 3600).toString())
        activity.viewModel.setSelectedIndex(7)
        // With the plan expiring an hour ahead, state 7 must still hold after 300 ms.
        TestApp.settle(300)
        assertEquals(7, activity.viewModel.selectedIndex.value)
        AppHelper.getUserStore().encode("PLAN_EXPIRE_TIMESTAMP", (now - 1).toString())
        // Setting 3 first means 7 is set anew after the plan's expiry is moved to now - 1, and the
        // state must then move on to 8.
        activity.viewModel.setSelectedIndex(3)
        activity.viewModel.setSelectedIndex(7)
        TestApp.waitFor { activity.viewModel.selectedIndex.value == 8 }
        TestApp.settle(100)
        assertEquals(activity.getString(R.string.renew_vip_for_speed), status(activity))
    }

    @Test
    fun eachFreeTrialReplyCodeHasItsOutcome() {
        val activity = TestApp.start().get()
        var connected = 0
        fun reply(code: Int, msg: JSONObject? = null) {
            ShadowToast.reset()
            // The reply goes straight to a ResponseHandler whose callback counts connects;
            // settle(0) runs the looper once so that toasts and state changes land.
            ResponseHandler(0, activity, { connected++ }).invoke(JSONObject().put("code", code).put("msg", msg), 0L)
            TestApp.settle(0)
        }
        val now = AppHelper.currentTimeSeconds()
        // A 200 reply with trial fields must store the start time, set state 4 and connect exactly
        // once.
        reply(200, JSONObject().put("freeTrialStartedAt", now).put("freeTrialDuration", 600).put("userStateCode", 4))
        assertEquals(1, connected)
        assertEquals(now, AppHelper.trialStart)
        assertEquals(4, activity.viewModel.selectedIndex.value)
        reply(203)
        assertEquals(activity.getString(R.string.trial_expired), ShadowToast.getTextOfLatestToast())
        reply(201)
        // 201 must show no toast at all, which is why ShadowToast is reset before each reply.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        reply(401)
        assertEquals(activity.getString(R.string.please_update_version), ShadowToast.getTextOfLatestToast())
        reply(500)
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        // Only the 200 reply connected; the four other codes left the count at 1.
        assertEquals(1, connected)
    }
}
