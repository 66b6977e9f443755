/*
 * Builds the suspend block that fetches an app update package and hands it to the installer. The
 * block reads the stored URL and versions, shows a loading indicator, and streams the package into
 * a .part file that is then renamed into place. Every path through the download, success or
 * failure, completes the downloadUpdate task.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * MainActivity.downloadUpdate's work, run on the IO dispatcher. When [force] is set ("update now":
 * downloadUpdate(true) has deleted any earlier file) and the last check stored a version newer than
 * the installed one, the package at APP_DOWNLOAD_URL is downloaded to [file] (AppHelper.apkPath) and
 * handed to MainActivity.installApk. The call at start (isLatest false: a version is pending, or true:
 * the installed app is newer than the stored one) downloads nothing: the launch check offers the
 * update instead.
 */
fun DownloadUpdateTask(activity: MainActivity, file: File, force: Boolean, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val store = GeneralStore.prefStore()
    val url = store.decodeString("APP_DOWNLOAD_URL")
    if (force && !url.isNullOrBlank() && LatestVersionCallback.isNewer(store.decodeString("APP_VERSION"), AppHelper.versionName)) {
        activity.runOnUiThread(ShowLoadingRunnable(activity, 2))
        // Recorded as an active request; the finally block completes the same name.
        AppHelper.activeRequests.add("downloadUpdate")
        try {
            file.parentFile?.mkdirs()
            // Writing to a side file keeps a broken download from leaving a partial package at the
            // final path.
            val part = File(file.path + ".part")
            val connection = URL(url).openConnection() as HttpURLConnection
            // Connecting may take 5 seconds and each read 30; a stalled transfer throws a timeout,
            // which reaches the catch.
            connection.connectTimeout = 5000
            connection.readTimeout = 30000
            try {
                // Both streams close even when the copy throws, and disconnect then releases the
                // connection.
                connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            } finally {
                connection.disconnect()
            }
            // renameTo reports failure by returning false, so that case is turned into an
            // IOException to reach the same error path.
            if (!part.renameTo(file)) throw java.io.IOException("cannot move the download to $file")
            // Installing runs on the UI thread, since this block runs on the IO dispatcher.
            activity.runOnUiThread { activity.installApk(file) }
        } catch (e: Exception) {
            // Any failure, network or file, shows the same network-error toast and is reported
            // with this device's id.
            AppHelper.showToastOnUi(activity.getString(R.string.network_error), activity)
            AppHelper.reportError(AppHelper.getDeviceId(), "error at: MainActivity -> downloadUpdate. message: ${e.message}")
        } finally {
            LifecycleScopeUtils.completeTask(activity, "downloadUpdate")
        }
    }
}
