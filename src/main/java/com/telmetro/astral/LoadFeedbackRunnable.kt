/*
 * run forwards url, null included, to loadFeedbackPage unchanged; kind is kept but plays no part
 * in the call.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.CreateFeedbackActivity

/** Loads the page at [url] in CreateFeedbackActivity (kind 0: the cached link, 1: a link just fetched). */
class LoadFeedbackRunnable(val activity: CreateFeedbackActivity, val url: String?, val kind: Int) : Runnable {
    override fun run() {
        activity.loadFeedbackPage(url)
    }
}
