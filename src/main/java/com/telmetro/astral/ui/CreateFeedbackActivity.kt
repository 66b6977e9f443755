/*
 * Hosts the feedback form in a WebView that can pick files. The form URL is cached in
 * feedbackLinkStorage with a timestamp and reused while it is under a day old. Otherwise, if a
 * session ID is stored, that ID is posted to the create-feedback link endpoint and
 * ScreenResponseHandler(this, 1) handles the reply; without a session ID only a please-login toast
 * appears. loadFeedbackPage wires the JS bridge, the file chooser client and the page client
 * before loading. File picks return through onActivityResult, which passes the parsed result to
 * the pending fileCallback once and then clears it.
 */
package com.telmetro.astral.ui

import android.annotation.SuppressLint
import com.telmetro.astral.AppActivity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.telmetro.astral.AppHelper
import com.telmetro.astral.ApiClient
import com.telmetro.astral.BlockingLongClickListener
import com.telmetro.astral.FeedbackJsBridge
import com.telmetro.astral.FileChooserChromeClient
import com.telmetro.astral.FaqWebViewClient
import com.telmetro.astral.Lazy
import com.telmetro.astral.LoadFeedbackRunnable
import com.telmetro.astral.MultiActionTask
import com.telmetro.astral.R
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.StoreKey
import com.telmetro.astral.StringUtils
import org.json.JSONObject

class CreateFeedbackActivity : AppActivity() {
    lateinit var webView: WebView
    /**
     * Holds the pending WebView file-chooser callback. WebView expects each callback to receive
     * exactly one value, so it is cleared after delivery.
     */
    var fileCallback: ValueCallback<Array<Uri>>? = null

    // File chooser request code
    val FILE_CHOOSER_REQUEST_CODE = 1
    @JvmField
    val linkSettings = Lazy(StoreKey.feedbackLinkStorage)
    val sessionSettings = Lazy(StoreKey.userSessionStorage)

    @SuppressLint("SetJavaScriptEnabled")
    fun loadFeedbackPage(url: String?) {

        // For a null or blank URL nothing is attached and nothing is loaded.
        if (url != null && !StringUtils.isBlank(url)) {
            webView.addJavascriptInterface(FeedbackJsBridge(this), "Android")
            webView.setWebChromeClient(FileChooserChromeClient(this))
            // The tag "loadingWebList" matches the name added to activeRequests below.
            webView.webViewClient = FaqWebViewClient(this,  "loadingWebList")
            if (!StringUtils.isBlank(url)) {
                runOnUiThread(
                    ShowLoadingRunnable(this, 2)
                )
                AppHelper.activeRequests.add("loadingWebList")
                webView.loadUrl(url)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_feedback)

        webView = findViewById<View>(R.id.create_feedback_webview) as WebView


        webView.setBackgroundColor(Color.parseColor("#1f1f35"))
        webView.getSettings().javaScriptEnabled = true
        // File and content access are enabled so the page can work with local and content URIs,
        // such as picked uploads.
        webView.getSettings().allowFileAccess = true
        webView.getSettings().allowContentAccess = true
        webView.setOnLongClickListener(BlockingLongClickListener(1))

        webView.getSettings().domStorageEnabled = true
        val titleBar = findViewById<CustomTitleBar>(R.id.create_feedback_go_back)
        titleBar.setOnBackClickListener(MultiActionTask(3, this))
        val createFeedbackLink = linkSettings.value.decodeString("CREATE_FEEDBACK_LINK");
        val createFeedbackLinkUpdateTS =
            linkSettings.value.decodeLong("CREATE_FEEDBACK_LINK_UPDATE_TIMESTAMP")
        val finalUpdateTS = createFeedbackLinkUpdateTS;
        if (createFeedbackLink != null && !StringUtils.isBlank(createFeedbackLink)) {

            // Worked example: a link stored at 1000 s and read at 80000 s is 79000 s old, under
            // 86400, so it is reused. Read at 90000 s, it is 89000 s old and is fetched again.
            if (AppHelper.currentTimeSeconds() - finalUpdateTS < 86400) {
                runOnUiThread(LoadFeedbackRunnable(this, createFeedbackLink, 0))
                return
            }
        }

        // A missing store or key yields null here, which leads to the login toast instead of a
        // request.
        val sessionId = sessionSettings.value?.decodeString("USER_VERIFY_SESSION_ID");
        if (sessionId == null || StringUtils.isBlank(sessionId)) {
            val plzLogin: String = getString(R.string.please_login)
            AppHelper.showToastOnUi(plzLogin, this)
        } else {
            // The request body is a JSON object whose only field is sessionId.
            val postJson = JSONObject();
            postJson.put("sessionId", sessionId)
            runOnUiThread(
                ShowLoadingRunnable(this, 2)
            )
            AppHelper.activeRequests.add("getFeedbackListUrl")
            ApiClient.postJson(
                "/customer/getCreateFeedbackLinkV2",
                postJson,
                ScreenResponseHandler(this, 1)
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // The base class's handleActivityResult runs first, for every request code.
        super.handleActivityResult(requestCode, resultCode, intent)
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // With no pending callback there is nothing to deliver.
            if (fileCallback == null) return
            var result: Uri? = null
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }
            if (fileCallback !is ValueCallback<*>) {
                return
            }
            // parseResult turns the result code and intent into a Uri array. It gives null when
            // the pick was cancelled, which tells the WebView that no file was chosen.
            fileCallback?.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent
                )
            )
            // The callback is cleared so that a later result cannot deliver to it a second time.
            fileCallback = null
        }
    }
}
