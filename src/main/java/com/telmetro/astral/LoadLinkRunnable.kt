/*
 * run passes url, null included, straight to loadAboutPage; the kind field does not change the
 * call.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.AboutMeActivity

/** Loads the page at [url] in AboutMeActivity (kind 0: the cached link, 1: a link just fetched). */
class LoadLinkRunnable(val activity: AboutMeActivity, val url: String?, val kind: Int) : Runnable {
    override fun run() {
        activity.loadAboutPage(url)
    }
}
