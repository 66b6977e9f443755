/*
 * Shows the FAQ page in a WebView. Each onResume reads a cached link and its update time from the
 * link store. A missing, blank or day-old link triggers a background request to
 * /customerService/getFaqWebLinkV2, handled by ScreenResponseHandler. Otherwise LoadFaqLinkTask is
 * posted with the cached link. loadFaqPage sets the WebView client and starts loading a given URL.
 */
package com.telmetro.astral.ui

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import com.telmetro.astral.ApiClient
import com.telmetro.astral.AppActivity
import com.telmetro.astral.AppHelper
import com.telmetro.astral.FaqWebViewClient
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.LoadFaqLinkTask
import com.telmetro.astral.R
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable

class FqaActivity : AppActivity() {
    private lateinit var webView: WebView
    val linkStore by lazy {
        GeneralStore.linkStore()
    }

    companion object {
        private const val FAQ_LINK_UPDATE_TIMESTAMP = "FAQ_LINK_UPDATE_TIMESTAMP"
        private const val FAQ_LINK = "FAQ_LINK"
    }

    fun loadFaqPage(url: String?) {
        // The client is installed even when url is blank, and webView must already be assigned by
        // onCreate or this lateinit access throws.
        webView.webViewClient = FaqWebViewClient(this, "initWebView")
        if (url == null || url.isBlank()) {
            return
        }
        runOnUiThread(ShowLoadingRunnable(this@FqaActivity, 2))
        // Adds the same initWebView tag the FaqWebViewClient was created with, ahead of loadUrl.
        AppHelper.activeRequests.add("initWebView")
        webView.loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fqa)

        webView = findViewById(R.id.faq_webview)

        webView.setBackgroundColor(Color.parseColor("#1f1f35"))
        webView.settings.javaScriptEnabled = true
        webView.setOnLongClickListener { true }
        webView.settings?.domStorageEnabled = true

        findViewById<CustomTitleBar>(R.id.fqa_go_back).setOnBackClickListener {
            finish()
        }
    }

    override fun onResume() {
        resumeChecks()
        val faqLink = linkStore.decodeString(FAQ_LINK)
        // Example: a link saved at 5000 s is reused through 91399 s, but at 91400 s its age is
        // 86400 and it is fetched again.
        val updateTimestamp = linkStore.decodeLong(FAQ_LINK_UPDATE_TIMESTAMP)
        // A cached link older than one day is fetched again
        if (faqLink == null || faqLink.isBlank() || (AppHelper.currentTimeSeconds() - updateTimestamp) >= 86400) {
            runOnUiThread(ShowLoadingRunnable(this@FqaActivity, 2))
            AppHelper.activeRequests.add("getFaqUrl")
            ApiClient.runInBackground(
                "/customerService/getFaqWebLinkV2",
                ScreenResponseHandler(this@FqaActivity, 4)
            )
        } else {
            runOnUiThread(LoadFaqLinkTask(this@FqaActivity, faqLink, 0))
        }
    }
}
