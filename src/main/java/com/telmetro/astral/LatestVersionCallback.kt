/*
 * Handles the version check's reply as a function of the reply and an elapsed time. The reply is
 * validated first, then the latest version and link are stored, then compared with
 * AppHelper.versionName by isNewer, and only then offered. Only menu checks end the
 * "getLatestVersion" tag and show toasts; launch checks return silently.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject

/**
 * Reads the version check's reply, {code: 200, msg: {version, notes, url, force}}. It stores the
 * latest version as APP_VERSION and its package's address as APP_DOWNLOAD_URL (settings store), and
 * when that version is newer than the installed one it offers it (UpdateDialogTask: update now /
 * skip this version). At launch a skipped version is not offered again unless the reply forces it;
 * a check from the menu always offers a newer version and otherwise says the app is up to date.
 */
class LatestVersionCallback(val activity: MainActivity, val isUserTriggered: Boolean) : (JSONObject?, Long) -> Unit {
    override fun invoke(response: JSONObject?, elapsed: Long) {
        // Ending the tag before any check hides the indicator on every path, early returns
        // included.
        if (isUserTriggered) LifecycleScopeUtils.completeTask(activity, "getLatestVersion")
        // A null reply or any code other than 200 leaves msg null.
        val msg = if (response?.optInt("code") == 200) response.optJSONObject("msg") else null
        val version = msg?.optString("version")
        if (msg == null || version.isNullOrBlank()) {
            if (isUserTriggered) AppHelper.showToastOnUi(activity.getString(R.string.network_error), activity)
            return
        }
        // Stored before the comparison, so the latest version is recorded even when nothing is
        // offered.
        val store = GeneralStore.prefStore()
        store.encode("APP_VERSION", version)
        store.encode("APP_DOWNLOAD_URL", msg.optString("url"))
        if (!isNewer(version, AppHelper.versionName)) {
            if (isUserTriggered) AppHelper.showToastOnUi(activity.getString(R.string.already_latest_version), activity)
            return
        }
        if (!isUserTriggered && !msg.optBoolean("force") && AppHelper.isVersionSkipped(version)) return
        val text = activity.getString(R.string.new_version_found, version) + "\n" + msg.optString("notes")
        activity.runOnUiThread(UpdateDialogTask(activity, text, version, 0))
    }

    companion object {
        /**
         * Whether dotted [version] is above [installed], compared number by number ("1.10.0" is above
         * "1.9.2"; a missing or non-numeric part counts as 0).
         */
        @JvmStatic
        fun isNewer(version: String?, installed: String?): Boolean {
            // "1.10.0" against "1.9.2": the lists [1, 10, 0] and [1, 9, 2] first differ at index
            // 1, and 10 > 9 gives true.
            val a = version.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
            val b = installed.orEmpty().split('.').map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            // All parts were equal, with the shorter list padded by 0: "2.0" against "2" is false.
            return false
        }
    }
}
