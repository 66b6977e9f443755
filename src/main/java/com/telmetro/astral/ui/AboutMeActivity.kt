/*
 * Shows the about page in a WebView, with its URL cached in aboutMeStorage. Each resume reuses the
 * stored ABOUT_ME_LINK when it was updated less than 86400 seconds ago and loads it through
 * LoadLinkRunnable. Otherwise the link is fetched again. loadAboutPage attaches the JS bridge and
 * page client, then loads the URL under the request name "initWebView".
 */
package com.telmetro.astral.ui

import android.annotation.SuppressLint
import com.telmetro.astral.AppActivity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.telmetro.astral.ApiClient
import com.telmetro.astral.AppHelper
import com.telmetro.astral.BlockingLongClickListener
import com.telmetro.astral.AboutMeJsBridge
import com.telmetro.astral.Lazy
import com.telmetro.astral.LoadLinkRunnable
import com.telmetro.astral.FaqWebViewClient
import com.telmetro.astral.MultiActionTask
import com.telmetro.astral.R
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.StoreKey
import com.telmetro.astral.StringUtils

class AboutMeActivity : AppActivity() {

    /**
     * Assigned in onCreate, which runs before onResume and before any loadAboutPage call reaches
     * it.
     */
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_about_me)

        // Initialize the custom TitleBar
        val titleBar = findViewById<CustomTitleBar>(R.id.about_me_go_back)
        // The title bar runs MultiActionTask(1, this) when its back button is clicked.
        titleBar.setOnBackClickListener(MultiActionTask(1, this))


        webView = findViewById<View>(R.id.about_me_webview) as WebView

        webView.setBackgroundColor(Color.parseColor("#1f1f35"))
        // Long clicks on the page are handed to BlockingLongClickListener(0).
        webView.setOnLongClickListener(BlockingLongClickListener(0))
        webView.getSettings().domStorageEnabled = true


        webView.getSettings().javaScriptEnabled = true


    }

    override fun onResume() {
        resumeChecks()
        val webLink = settingsStorage.value.decodeString("ABOUT_ME_LINK");
        val aboutMeWebLink =
            settingsStorage.value.decodeLong("ABOUT_ME_LINK_UPDATE_TIMESTAMP")
        if (webLink != null && !StringUtils.isBlank(webLink)) {
            val finalUpdateTime = aboutMeWebLink;

            // Worked example: a link stored at 1000 s and read at 50000 s is 49000 s old, under
            // 86400, so it is reused. Read at 100000 s, it is 99000 s old and is requested again.
            if (AppHelper.currentTimeSeconds() - finalUpdateTime < 86400) {
                runOnUiThread(LoadLinkRunnable(this, webLink, 0))
                return
            }
        }
        runOnUiThread(
            ShowLoadingRunnable(this, 2)
        )

        // The request name is added to the shared activeRequests collection before the call goes
        // out.
        AppHelper.activeRequests.add("getAboutMeUrl")
        // Otherwise a loading indicator is shown and the link is requested in the background.
        // ScreenResponseHandler(this, 0) receives the reply.
        ApiClient.runInBackground(
            "/customerService/getAboutMeWebLinkV2",
            ScreenResponseHandler(this, 0)
        )
    }

    @JvmField
    val settingsStorage = Lazy(StoreKey.aboutMeStorage)


    @SuppressLint("SetJavaScriptEnabled", "GetInstance")
    fun loadAboutPage(url: String?) {
        // Page scripts reach AboutMeJsBridge through the global name "Android".
        webView.addJavascriptInterface(AboutMeJsBridge(this), "Android")
        // The client's tag "initWebView" is the same name added to activeRequests just before the
        // load.
        webView.webViewClient = FaqWebViewClient(
            this,  "initWebView"
        )
        // For a null or blank URL, the bridge and client are still attached, but no loading state
        // is shown and nothing is loaded.
        if (url != null && !StringUtils.isBlank(url)) {
            runOnUiThread(
                ShowLoadingRunnable(this, 2)
            )
            AppHelper.activeRequests.add("initWebView")
            webView.loadUrl(url)
        }

    }

}
