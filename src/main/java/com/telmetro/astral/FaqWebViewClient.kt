/*
 * Ends the tag given at construction whenever a page finishes, so that tag must already sit in
 * AppHelper.activeRequests, as LoadLinkTask adds "loadingFeedbackList" before loading.
 */
package com.telmetro.astral

import android.app.Activity
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web screens' client (also called LoadingWebViewClient): pages open inside the WebView, and
 * when one has loaded the screen's loading tag ends, which hides the indicator once no tag is left.
 */
class FaqWebViewClient(val activity: Activity, val tag: String) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        LifecycleScopeUtils.completeTask(activity, tag)
    }
}
