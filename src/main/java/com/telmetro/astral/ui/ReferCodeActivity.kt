/*
 * Shows a referral page in a WebView, reusing a cached link under a day old and otherwise asking
 * the server for one with the stored session id. onCreate configures the WebView, then either
 * passes the cached link to ShowReferLinkTask or sends a POST whose reply goes to
 * ScreenResponseHandler. loadReferPage loads a given URL. Before each page load or request, the
 * code posts a loading runnable and adds a tag to AppHelper.activeRequests.
 */
package com.telmetro.astral.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import com.telmetro.astral.ApiClient
import com.telmetro.astral.AppHelper
import com.telmetro.astral.RootActivity
import com.telmetro.astral.BlockingLongClickListener
import com.telmetro.astral.FaqWebViewClient
import com.telmetro.astral.Lazy
import com.telmetro.astral.MultiActionTask
import com.telmetro.astral.R
import com.telmetro.astral.ReferCodeJsBridge
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.ShowReferLinkTask
import com.telmetro.astral.StoreKey
import com.telmetro.astral.StringUtils
import org.json.JSONObject

class ReferCodeActivity : RootActivity() {
    var webView: WebView? = null

    /**
     * Replaces the system clipboard's primary clip with a plain-text clip under the given label,
     * then shows the copy-success toast.
     */
    fun copyToClipboard(
        label: String,
        text: String,
    ) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        AppHelper.showToastOnUi(
            getString(R.string.copy_success),
            this,
        )
    }

    fun loadReferPage(url: String?) {
        // The bridge and page client are installed before the URL checks, so they stay attached
        // even when the URL is null or blank and nothing loads. Page scripts reach the bridge as
        // the global "Android" object.
        webView?.addJavascriptInterface(
            ReferCodeJsBridge(this),
            "Android",
        )
        webView?.webViewClient =
            FaqWebViewClient(
                this,
                "loadWebView",
            )
        if (url == null) {
            return
        }
        if (StringUtils.isBlank(url)) {
            return
        }
        runOnUiThread(
            ShowLoadingRunnable(
                this,
                2,
            ),
        )
        AppHelper.activeRequests.add("loadWebView")
        webView?.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_code)
        webView = findViewById(R.id.refer_code_webview)
        webView?.setBackgroundColor(Color.parseColor("#1f1f35"))
        webView?.settings?.domStorageEnabled = true
        webView?.setOnLongClickListener(
            BlockingLongClickListener(
                6,
            ),
        )
        webView?.settings?.javaScriptEnabled = true
        findViewById<CustomTitleBar>(R.id.refer_code_go_back)
            .setOnBackClickListener(
                MultiActionTask(
                    11,
                    this,
                ),
            )
        var referLink = referCache.value.decodeString("REFER_LINK")
        val updateTimestamp = referCache.value.decodeLong("REFER_LINK_UPDATE_TIMESTAMP")
        // A cached link is reused while it is less than a day old
        if (referLink != null && !StringUtils.isBlank(referLink)) {
            // Ages are in seconds. A link stored at 1,000 with the clock at 87,399 is 86,399 old,
            // under 86,400, so the cached link is shown; at 87,400 a new one is fetched. A
            // timestamp ahead of the clock gives a negative age, which also counts as fresh.
            if (AppHelper.currentTimeSeconds() - updateTimestamp < 24 * 60 * 60) {
                runOnUiThread(
                    ShowReferLinkTask(
                        this,
                        referLink,
                        0,
                    ),
                )
                return
            }
        }
        // Without a non-blank session id, only the login toast appears; no loading indicator, tag
        // or request is started.
        val sessionId = userCache.value?.decodeString("USER_VERIFY_SESSION_ID")
        if (sessionId == null || StringUtils.isBlank(sessionId)) {
            AppHelper.showToastOnUi(
                getString(R.string.please_login),
                this,
            )
            return
        }
        val body = JSONObject()
        body.put("sessionId", sessionId)
        runOnUiThread(
            ShowLoadingRunnable(
                this,
                2,
            ),
        )
        AppHelper.activeRequests.add("getReferCodeLink")
        ApiClient.postJson(
            path = "/referCode/getReferCodeWebLinkV2",
            body = body,
            responseHandler =
                ScreenResponseHandler(
                    this,
                    6,
                ),
        )
    }

    @JvmField
    val referCache = Lazy(StoreKey.REFER_LINK_STORE)
    val userCache = Lazy(StoreKey.REFER_CODE_USER_STORE)

    companion object {
        const val INITIAL_VALUE = 0
    }
}
