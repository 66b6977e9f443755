/*
 * Lets the referral page's script reach the activity; clipboard work is posted to the UI thread,
 * while openRecords starts the records screen straight from the bridge call.
 */
package com.telmetro.astral

import android.content.Intent
import android.webkit.JavascriptInterface
import com.telmetro.astral.ui.ReferCodeActivity
import com.telmetro.astral.ui.ReferRecordsActivity

/**
 * The referral page's "Android" bridge: copy puts the code on the clipboard, share puts an
 * invitation carrying the code there, and openRecords opens the referral records.
 */
class ReferCodeJsBridge(val activity: ReferCodeActivity) {
    @JavascriptInterface
    fun copy(code: String) {
        // Bridge methods are called on a WebView background thread, hence the post to the UI
        // thread.
        activity.runOnUiThread { activity.copyToClipboard("refer code", code) }
    }

    @JavascriptInterface
    fun share(code: String) {
        activity.runOnUiThread { activity.copyToClipboard("refer code", activity.getString(R.string.refer_share_text, code)) }
    }

    @JavascriptInterface
    fun openRecords() {
        activity.startActivity(Intent(activity, ReferRecordsActivity::class.java))
    }
}
