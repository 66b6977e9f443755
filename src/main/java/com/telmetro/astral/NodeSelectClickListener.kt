/*
 * Handles clicks on the node selection screen in one of three modes fixed at construction. Type 0
 * sends the user to login or to plan selection, depending on the app state's selected index. Type
 * 1 makes the clicked view the current tab and resets the tabs. Any other type cancels the
 * screen's coroutine job, closes open sockets and reloads the node list.
 */
package com.telmetro.astral

import android.content.Intent
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.Job

import com.telmetro.astral.ui.LoginActivity
import com.telmetro.astral.ui.NodeSelectActivity
import com.telmetro.astral.ui.SelectPlanActivity

class NodeSelectClickListener : View.OnClickListener {

    private val nodeSelectActivity: NodeSelectActivity
    private val type: Int

    constructor(nodeSelectActivity: NodeSelectActivity, type: Int) {
        this.type = type
        this.nodeSelectActivity = nodeSelectActivity
    }

    override fun onClick(view: View?) {
        when (this.type) {
            0 -> {
                val appState = nodeSelectActivity.appState
                // Throws if appState is null or the value is not a Number; statuses other than 2,
                // 5, 6 and 8 do nothing.
                val status = (appState!!.selectedIndex.value as Number).toInt()
                // Status 2 needs a login; 5, 6 and 8 lead to the plan selection
                if (status == 2) {
                    nodeSelectActivity.startActivity(Intent(nodeSelectActivity, LoginActivity::class.java))
                } else if (status == 5 || status == 6 || status == 8) {
                    nodeSelectActivity.startActivity(Intent(nodeSelectActivity, SelectPlanActivity::class.java))
                }
            }
            1 -> {
                nodeSelectActivity.currentTab = view as TextView
                nodeSelectActivity.resetTabs()
            }
            else -> {
                val scope = nodeSelectActivity.scope
                // The job is null when the scope's context holds no Job, and then cancellation is
                // skipped.
                val job = scope.coroutineContext.get(Job.Key) as Job?
                if (job != null) {
                    CoroutineLaunchers.cancelJob(job)
                }
                AppHelper.INSTANCE.closeOpenSockets()
                nodeSelectActivity.refreshNodes(NodeActionListener(nodeSelectActivity, 1))
            }
        }
    }
}
