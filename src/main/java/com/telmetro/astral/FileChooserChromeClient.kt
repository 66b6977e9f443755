/*
 * Keeps one pending file request on the activity at a time and starts the system chooser for it.
 */
package com.telmetro.astral

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.telmetro.astral.ui.CreateFeedbackActivity

/**
 * Lets the create-feedback page attach files: the page's file input opens the system chooser with
 * request code FILE_CHOOSER_REQUEST_CODE, and CreateFeedbackActivity.onActivityResult hands the
 * result to the pending callback.
 */
class FileChooserChromeClient(val activity: CreateFeedbackActivity) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // A request still pending is answered empty first, so the page never waits for it.
        activity.fileCallback?.onReceiveValue(null)
        activity.fileCallback = filePathCallback
        // The page's own intent, which reflects its accept types, is used when params exist;
        // otherwise any openable file of any type is offered.
        val intent = fileChooserParams?.createIntent()
            ?: Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        activity.startForResult(intent, activity.FILE_CHOOSER_REQUEST_CODE)
        // True tells the WebView that the request is taken over and will be answered through the
        // callback.
        return true
    }
}
