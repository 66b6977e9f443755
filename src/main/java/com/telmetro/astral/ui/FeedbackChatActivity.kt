/*
 * Opens one feedback conversation in a WebView. The topic comes from the launching intent's
 * topicId extra. With a non-blank session id, both values are posted to
 * /customer/getFeedbackChatLinkV2 and the reply is handed to ScreenResponseHandler. Without a
 * session id, only a login toast appears. No link is cached, so each launch makes the request.
 */
package com.telmetro.astral.ui

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import com.telmetro.astral.ApiClient
import com.telmetro.astral.AppActivity
import com.telmetro.astral.AppHelper
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.R
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import org.json.JSONObject

class FeedbackChatActivity : AppActivity() {
    var webView: WebView? = null
    private var topicId: String? = null
    private val sessionStore by lazy {
        GeneralStore.sessionStore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback_chat)

        // Null when the intent carries no topicId extra.
        topicId = intent.getStringExtra("topicId")

        webView = findViewById(R.id.feedback_chat_webview)

        webView?.setBackgroundColor(Color.parseColor("#1f1f35"))
        webView?.settings?.javaScriptEnabled = true
        webView?.setOnLongClickListener { true }
        webView?.settings?.domStorageEnabled = true

        findViewById<CustomTitleBar>(R.id.feedback_chat_go_back).setOnBackClickListener {
            finish()
        }

        val sessionId = sessionStore?.decodeString("USER_VERIFY_SESSION_ID")

        if (sessionId == null || sessionId.isBlank()) {
            AppHelper.showToastOnUi(getString(R.string.please_login), this@FeedbackChatActivity)
        } else {

            val payload = JSONObject()
            payload.put("sessionId", sessionId)
            // With org.json, putting a null value removes the key, so a missing topicId sends only
            // the session id.
            payload.put("topicId", topicId)

            runOnUiThread(ShowLoadingRunnable(this@FeedbackChatActivity,2))

            AppHelper.activeRequests.add("getFeedbackChatUrl")

            ApiClient.postJson("/customer/getFeedbackChatLinkV2",payload, ScreenResponseHandler(this@FeedbackChatActivity, 3), 4)
        }
    }
}
