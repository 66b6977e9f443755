/*
 * As activity lifecycle callbacks, this checks the plan state held in the app component each time
 * any screen resumes. Only states 1, 4, 5 and 7 are checked. Any other state, or a state that has
 * not yet run out, returns early and changes nothing. An expired state is first moved to its next
 * value, and then the expired-plan handling runs for the resumed screen.
 */
package com.telmetro.astral

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * On each screen's resume, a running trial or plan that has run out moves on (1 to 2, 4 and 5 to
 * 6, 7 to 8) and a running connection is stopped.
 */
class NodeExpiryHandler : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        val viewModel = AngApplication.instance.appComponent
        val next = when (viewModel.selectedIndex.value) {
            1 -> if (AppHelper.isSubscriptionExpired()) 2 else return
            4, 5 -> if (AppHelper.isTrialExpired()) 6 else return
            7 -> {
                val expireAt = AppHelper.getUserStore().decodeString("PLAN_EXPIRE_TIMESTAMP")?.toLongOrNull()
                // A missing or non-numeric PLAN_EXPIRE_TIMESTAMP counts as expired. Otherwise the
                // current seconds must be strictly past it: with expireAt 1000, second 1000 keeps
                // state 7, and second 1001 moves to 8.
                if (expireAt == null || AppHelper.currentTimeSeconds() > expireAt) 8 else return
            }
            else -> return
        }
        // The state is set before handleExpiredPlan runs, so that call already sees the new value.
        viewModel.setSelectedIndex(next)
        AppHelper.handleExpiredPlan(activity)
    }

    /**
     * The other lifecycle events are not used.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
