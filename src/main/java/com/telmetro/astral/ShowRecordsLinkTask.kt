/*
 * Holds the activity and url until run, then passes url, which may be null, straight to
 * loadRecordsPage; kind does not change the call.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.ReferRecordsActivity

/** Loads the page at [url] in ReferRecordsActivity (kind 0: the cached link, 1: a link just fetched). */
class ShowRecordsLinkTask(val activity: ReferRecordsActivity, val url: String?, val kind: Int) : Runnable {
    override fun run() {
        activity.loadRecordsPage(url)
    }
}
