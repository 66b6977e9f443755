/*
 * Shows the referral records page in a WebView, using the same cache-or-fetch flow as the referral
 * code screen but with its own store keys and endpoint. onCreate either reuses a records link
 * under a day old through ShowRecordsLinkTask or posts the stored session id to the records
 * endpoint, with ScreenResponseHandler taking the reply. loadRecordsPage attaches RecordsJsBridge
 * and the page client, then loads a non-blank URL after posting a loading runnable and tagging
 * AppHelper.activeRequests.
 */
package com.telmetro.astral.ui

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
import com.telmetro.astral.RecordsJsBridge
import com.telmetro.astral.ScreenResponseHandler
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.ShowRecordsLinkTask
import com.telmetro.astral.StoreKey
import com.telmetro.astral.StringUtils
import org.json.JSONObject

class ReferRecordsActivity : RootActivity() {
    /**
     * Null until onCreate finds the view in the layout; every call goes through ?., so a missing
     * view turns those calls into no-ops.
     */
    var webView: WebView? = null
    val userCache = Lazy(StoreKey.REFER_RECORDS_USER_STORE)
    @JvmField
    val recordsCache = Lazy(StoreKey.REFER_RECORDS_LINK_STORE)

    fun loadRecordsPage(url: String?) {
        // The bridge and client are set before the URL checks, so they stay attached even when the
        // URL is null or blank and nothing loads.
        webView?.addJavascriptInterface(
            RecordsJsBridge(this),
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
        setContentView(R.layout.activity_refer_records)
        findViewById<CustomTitleBar>(R.id.refer_record_go_back)
            .setOnBackClickListener(
                MultiActionTask(
                    12,
                    this,
                ),
            )
        webView = findViewById(R.id.refer_record_webview)
        webView?.setBackgroundColor(Color.parseColor("#1f1f35"))
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.setOnLongClickListener(
            BlockingLongClickListener(
                7,
            ),
        )
        val recordsLink = recordsCache.value.decodeString("REFER_RECORDS_LINK")
        val updateTimestamp = recordsCache.value.decodeLong("REFER_RECORDS_LINK_UPDATE_TIMESTAMP")
        // A cached link is reused while it is less than a day old
        if (recordsLink != null && !StringUtils.isBlank(recordsLink)) {
            // Ages are in seconds. A link stored at 5,000 with the clock at 91,000 is 86,000 old,
            // under 86,400, so it is reused; at 91,400 it is refetched. A timestamp in the future
            // gives a negative age, which counts as fresh.
            if (AppHelper.currentTimeSeconds() - updateTimestamp < 24 * 60 * 60) {
                runOnUiThread(
                    ShowRecordsLinkTask(
                        this,
                        recordsLink,
                        0,
                    ),
                )
                return
            }
        }
        val sessionId = userCache.value?.decodeString("USER_VERIFY_SESSION_ID")
        // A missing or blank session id ends setup with the login toast, before any loading
        // indicator or request tag is added.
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
        AppHelper.activeRequests.add("getReferRecordLink")
        ApiClient.postJson(
            path = "/referCode/getReferRecordWebLinkV2",
            body = body,
            responseHandler =
                ScreenResponseHandler(
                    this,
                    7,
                ),
        )
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
