/*
 * Loads a payment page from the PAYMENT_URL intent extra in a WebView with JavaScript and DOM
 * storage enabled, and exposes PaymentJsBridge to the page as Android. The loading indicator and
 * the loadingWebList request tag are set just before the load, and FaqWebViewClient receives the
 * same tag.
 */
package com.telmetro.astral.ui

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import com.telmetro.astral.AppHelper
import com.telmetro.astral.RootActivity
import com.telmetro.astral.BlockingLongClickListener
import com.telmetro.astral.FaqWebViewClient
import com.telmetro.astral.MultiActionTask
import com.telmetro.astral.PaymentJsBridge
import com.telmetro.astral.R
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.StringUtils

/**
* 付款页面
 */
class PaymentActivity : RootActivity() {

    var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)

        webView = findViewById<WebView>(R.id.vip_payment_webview)
        webView?.setBackgroundColor(Color.parseColor("#1f1f35"))
        webView?.settings?.javaScriptEnabled = true
        webView?.setOnLongClickListener(BlockingLongClickListener(5))
        webView?.settings?.domStorageEnabled = true
        findViewById<CustomTitleBar>(R.id.web_payment_go_back).setOnBackClickListener(MultiActionTask(10, this))

        // The extra is required: the !! throws if PAYMENT_URL is missing, before any page loads.
        val fullUrl = AppHelper.addEnglishLangParam(this, intent.getStringExtra("PAYMENT_URL")!!)
        // The bridge and the client are installed before loadUrl, so the first page load already
        // has them.
        webView?.addJavascriptInterface(PaymentJsBridge(this), "Android")
        webView?.webViewClient = FaqWebViewClient(this, "loadingWebList")

        // When the URL with the language parameter comes back null or empty, nothing loads and no
        // indicator is shown.
        if (fullUrl != null && !StringUtils.isEmpty(fullUrl)) {
            runOnUiThread(ShowLoadingRunnable(this, INITIAL_VALUE + 2))
            AppHelper.activeRequests.add("loadingWebList")
            webView?.loadUrl(fullUrl)
        }
    }
    companion object {
        const val INITIAL_VALUE = 0
    }
}
