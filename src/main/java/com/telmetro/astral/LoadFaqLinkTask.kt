/*
 * run forwards url, null included, to loadFaqPage; kind changes nothing in the call.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.FqaActivity

/** Loads the page at [url] in FqaActivity (kind 0: the cached link, 1: a link just fetched). */
class LoadFaqLinkTask(val activity: FqaActivity, val url: String?, val kind: Int) : Runnable {
    override fun run() {
        activity.loadFaqPage(url)
    }
}
