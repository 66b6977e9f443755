/*
 * Dispatches one deferred action chosen by an integer mode, casting target and arg to the types
 * that mode expects, so a mismatched pair throws ClassCastException when run. Most branches touch
 * views or activity fields, which Android allows only on the main thread, so the runnable should
 * run there. Mode 1 instead schedules a further task on the main looper.
 */
package com.telmetro.astral

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.SimpleAdapter
import android.widget.TextView

import com.telmetro.astral.ui.DevicesManageActivity
import com.telmetro.astral.ui.FeedbackChatActivity
import com.telmetro.astral.ui.MainActivity
import com.telmetro.astral.ui.NodeSelectActivity
import com.telmetro.astral.ui.ResetPasswordActivity
import com.telmetro.astral.ui.WebActivity

import java.util.ArrayList
import java.util.Random

/**
 * Runs one of several deferred actions; [mode] selects the action and
 * [target] and [arg] carry its inputs.
 */
class ActionRunnable(val mode: Int, val target: Any?, val arg: Any?) : Runnable {
    override fun run() {
        // Any mode outside 0 to 7 falls to the last branch and is treated as a WebActivity page
        // load.
        when (mode) {
            0 -> (target as TextView).setTypeface(arg as Typeface?)
            1 -> {
                val context = arg as Context
                // From API 28 the handler is asynchronous, so its messages are not held back by
                // synchronization barriers.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    Handler.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Post the work after a short randomized delay
                val jitter = Random().nextInt(Math.max(1000, 1))
                // jitter ranges from 0 to 999, so the task runs 5000 to 5999 ms later; for
                // example, a jitter of 321 gives a delay of 5321 ms.
                handler.postDelayed(ContextTask(context, 0), (jitter + 5000).toLong())
            }
            2 -> {
                val activity = arg as Activity
                // The loading indicator is dismissed even when the activity is finishing or no
                // dialog follows.
                DialogHelper.dismissLoading()
                if (!activity.isFinishing) {
                    val title = activity.getString(R.string.node_expired_title)
                    val message = activity.getString(R.string.node_ip_reset)
                    val button = activity.getString(R.string.go_to_select)
                    val positiveAction = ExpiredNodeAction(activity, 0)
                    val negativeAction = ExpiredNodeAction(activity, 1)
                    // The dialog is shown only for BaseActivity subclasses, and other activities
                    // get no prompt.
                    if (activity is BaseActivity) {
                        activity.runOnUiThread(
                            ShowDialogTask(activity, title, message, true, button, positiveAction, negativeAction)
                        )
                    }
                }
            }
            3 -> {
                val activity = target as DevicesManageActivity
                val list = arg as ArrayList<*>
                val gridView = activity.findViewById<View>(R.id.devices_man_gridview) as GridView
                val applicationContext = activity.applicationContext
                // The adapter is first stored in the activity's devicesAdapter field, and the grid
                // then reads it back from that field.
                activity.devicesAdapter = PlanAndDeviceAdapter(applicationContext, list, 0)
                gridView.adapter = activity.devicesAdapter
                activity.devicesAdapter?.notifyDataSetChanged()
                gridView.onItemClickListener = ItemClickHandler(activity, 0)
            }
            4 -> {
                val activity = target as FeedbackChatActivity
                val url = arg as String?
                activity.webView?.addJavascriptInterface(FeedbackJsInterface(activity), "Android")
                activity.webView?.webViewClient = FaqWebViewClient(activity, "loadingFeedbackChat")
                // A null or blank URL skips the loading indicator, the request tag and the load
                // itself.
                if (url != null && !url.isBlank()) {
                    activity.runOnUiThread(ShowLoadingRunnable(activity, 2))
                    // This tag must equal the one given to FaqWebViewClient above.
                    AppHelper.activeRequests.add("loadingFeedbackChat")
                    activity.webView?.loadUrl(url)
                }
            }
            5 -> {
                val activity = target as MainActivity
                val adapter = arg as SimpleAdapter
                val listView = activity.findViewById<View>(R.id.side_menu_list) as ListView
                listView.adapter = adapter
                listView.onItemClickListener = ItemClickHandler(activity, 1)
            }
            6 -> {
                val nodeAdapter = target as NodeListAdapter?
                val activity = arg as NodeSelectActivity
                // A null adapter makes this branch do nothing; otherwise the adapter is pointed at
                // the activity's current filtered node list and refreshed.
                if (nodeAdapter != null) {
                    nodeAdapter.nodes = activity.filteredNodes
                    nodeAdapter.notifyDataSetChanged()
                }
            }
            7 -> {
                val activity = target as ResetPasswordActivity
                val email = arg as String?
                activity.findViewById<EditText>(R.id.reset_email_address_input).setText(email)
                activity.findViewById<EditText>(R.id.reset_email_address_input).isFocusable = false
                activity.findViewById<EditText>(R.id.reset_email_address_input).isEnabled = false
            }
            else -> {
                val web = target as WebActivity
                // arg must be a non-null String here, and a language parameter is added to it
                // before the page loads.
                web.loadPage(AppHelper.addEnglishLangParam(web, arg as String))
            }
        }
    }
}
