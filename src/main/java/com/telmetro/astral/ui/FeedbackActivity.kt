/*
 * Shows the customer's feedback list in a WebView with JavaScript and DOM storage enabled.
 * onCreate first tries a link cached in the link store, together with its update time in seconds.
 * A fresh link is loaded at once through LoadLinkTask. Otherwise the session id is posted to
 * /customer/getFeedbackListLinkV2 and the reply goes to ScreenResponseHandler. onResume reloads
 * the page whenever feedbackListLink is set.
 */
package com.telmetro.astral.ui

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import com.telmetro.astral.AppActivity
import com.telmetro.astral.ApiClient
import com.telmetro.astral.AppHelper
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.LoadLinkTask
import com.telmetro.astral.R
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import org.json.JSONObject

class FeedbackActivity : AppActivity() {
    var webView: WebView? = null
    private val sessionStore by lazy {
        GeneralStore.sessionStore()
    }
    val linkStore by lazy {
        GeneralStore.linkStore()
    }

    companion object {
        private const val FEEDBACK_LIST_LINK_UPDATE_TIMESTAMP = "FEEDBACK_LIST_LINK_UPDATE_TIMESTAMP"
        private const val FEEDBACK_LIST_LINK = "FEEDBACK_LIST_LINK"
    }

    @JvmField
    var feedbackListLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback)

        webView = findViewById(R.id.feedback_list_webview)

        webView?.setBackgroundColor(Color.parseColor("#1f1f35"))

        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        webView?.setOnLongClickListener { true }
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.javaScriptEnabled = true

        findViewById<CustomTitleBar>(R.id.feedback_go_back).setOnBackClickListener {
            finish()
        }

        val feedbackUrl = linkStore.decodeString(FEEDBACK_LIST_LINK)

        // Example: a link saved at 1000 s is reused up to 432999 s, but at 433000 s the difference
        // equals 432000 and the network path runs.
        val cachedFeedbackTimestamp = linkStore.decodeLong(FEEDBACK_LIST_LINK_UPDATE_TIMESTAMP)

        // A cached link is reused for up to five days
        if (feedbackUrl != null && !feedbackUrl.isBlank() && (AppHelper.currentTimeSeconds() - cachedFeedbackTimestamp) < 432000) {

            feedbackListLink = feedbackUrl

            runOnUiThread(LoadLinkTask(this@FeedbackActivity,feedbackUrl))
        } else {

            val sessionId = sessionStore?.decodeString("USER_VERIFY_SESSION_ID")

            // Without a fresh cached link or a session, only a toast is shown and the WebView
            // stays empty.
            if (sessionId == null || sessionId.isBlank()) {
                AppHelper.showToastOnUi(getString(R.string.please_login), this@FeedbackActivity)
            } else {

                val payload = JSONObject()
                payload.put("sessionId", sessionId)

                runOnUiThread(ShowLoadingRunnable(this@FeedbackActivity,2))

                AppHelper.activeRequests.add("getFeedbackListUrl")

                ApiClient.postJson("/customer/getFeedbackListLinkV2",payload, ScreenResponseHandler(this@FeedbackActivity, 2), 4)
            }
        }
    }

    override fun onResume() {
        if (feedbackListLink != null) {

            webView?.reload()
        }

        resumeChecks()
    }
}
