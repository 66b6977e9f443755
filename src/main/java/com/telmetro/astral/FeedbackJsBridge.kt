/*
 * Page script reaches only the two @JavascriptInterface methods, and each of them starts a screen
 * from the activity this bridge was built with.
 */
package com.telmetro.astral

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.telmetro.astral.ui.CreateFeedbackActivity
import com.telmetro.astral.ui.FeedbackChatActivity

/**
 * The feedback pages' "Android" bridge (the topic list in FeedbackActivity, the new-topic form in
 * CreateFeedbackActivity): the list opens a topic's chat and the new-topic form.
 */
class FeedbackJsBridge(val activity: Activity) {
    @JavascriptInterface
    fun openChat(topicId: String?) {
        // topicId goes to the chat screen under the "topicId" extra unchanged, null included.
        activity.startActivity(Intent(activity, FeedbackChatActivity::class.java).putExtra("topicId", topicId))
    }

    @JavascriptInterface
    fun createFeedback() {
        activity.startActivity(Intent(activity, CreateFeedbackActivity::class.java))
    }
}
