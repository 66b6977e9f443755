/*
 * Sets up the activity's WebView, then loads the list.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.FeedbackActivity

/**
 * Loads the feedback topic list at [url] in FeedbackActivity, with the feedback bridge as
 * "Android" and the loading indicator shown until the page has loaded.
 */
class LoadLinkTask(val activity: FeedbackActivity, val url: String) : Runnable {
    override fun run() {
        // Without a WebView it returns before the indicator shows or a tag is added.
        val webView = activity.webView ?: return
        webView.addJavascriptInterface(FeedbackJsBridge(activity), "Android")
        webView.webViewClient = FaqWebViewClient(activity, "loadingFeedbackList")
        ShowLoadingRunnable(activity, 2).run()
        // Added before loadUrl, so the page's finish always finds the tag to end.
        AppHelper.activeRequests.add("loadingFeedbackList")
        webView.loadUrl(url)
    }
}
