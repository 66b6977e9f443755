/*
 * Runs the confirm action for kind and value. Kind 0 starts the update download and returns early,
 * so no read notice is sent. Every other kind posts deviceId and messageId to
 * /inappaction/readMessage.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject

/**
 * The confirm button of the dialogs UpdateDialogTask shows. Kind 0 is "update now": a fresh download
 * of the latest version, then its install (MainActivity.downloadUpdate). Kinds 1 (in-app message)
 * and 2 (announcement) mark the message [value] (its messageId) read, so it is not shown again.
 */
class UpdateDialogAction(val activity: MainActivity, val value: String?, val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            activity.downloadUpdate(true)
            return
        }
        // Under org.json, putting a null value removes the key, so a null value sends a body with
        // deviceId only.
        val body = JSONObject().put("deviceId", AppHelper.getDeviceId()).put("messageId", value)
        ApiClient.postJson("/inappaction/readMessage", body)
    }
}
