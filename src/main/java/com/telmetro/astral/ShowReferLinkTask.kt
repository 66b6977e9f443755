/*
 * Holds the activity and url until run, then passes url, which may be null, unchanged to
 * loadReferPage whatever the kind.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.ReferCodeActivity

/** Loads the page at [url] in ReferCodeActivity (kind 0: the cached link, 1: a link just fetched). */
class ShowReferLinkTask(val activity: ReferCodeActivity, val url: String?, val kind: Int) : Runnable {
    override fun run() {
        activity.loadReferPage(url)
    }
}
