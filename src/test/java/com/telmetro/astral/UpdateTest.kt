/*
 * Robolectric tests of the update check: the download and install started from the side menu, a
 * version skipped at launch staying skipped, and the number-by-number comparison in
 * LatestVersionCallback.isNewer. Dialogs are told apart by the "1.2.0" in their title.
 */
package com.telmetro.astral

import android.content.Intent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Before
    fun setUp() = TestApp.reset()

    @Test
    fun aCheckFromTheMenuDownloadsAndInstallsTheUpdate() {
        val main = TestApp.start().get()
        TestApp.tapMenu(main, "CHECK_UPDATE")
        TestApp.waitFor { AppHelper.activeRequests.isEmpty() }
        // The confirm dialog naming 1.2.0 is accepted, and the app must then start an ACTION_VIEW
        // intent.
        TestApp.confirmDialog(main, about = "1.2.0")
        TestApp.waitFor { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }

        val install = shadowOf(main).nextStartedActivity
        // The install intent must point at the downloaded APK through the app's fileprovider
        // content URI with read permission granted, and the file on disk must not be empty.
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content", install.data!!.scheme)
        assertEquals("com.telmetro.astral.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertTrue(File(AppHelper.apkPath(main)).length() > 0)
    }

    @Test
    fun aSkippedVersionIsNotOfferedAgainAtLaunch() {
        val main = TestApp.start().get()
        // APP_VERSION appearing in the settings shows that the launch check has answered before
        // its dialog is cancelled.
        TestApp.waitFor { AppHelper.getSettingsStore().decodeString("APP_VERSION") != null }
        TestApp.confirmDialog(main, R.id.dialog_cancel, about = "1.2.0")
        assertTrue(AppHelper.isVersionSkipped("1.2.0"))

        // isLaunching is set again so that the second start runs the launch check again, and this
        // time the skipped version must not be offered.
        AppHelper.isLaunching = true
        val again = TestApp.start().get()
        TestApp.settle(300)
        assertTrue(again.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().none { it.title.orEmpty().contains("1.2.0") })
    }

    @Test
    fun versionsCompareNumberByNumber() {
        // Parts compare as numbers, so 1.10.0 is newer than 1.9.2; 1.2 is not newer than 1.2.0,
        // and an older patch number is not newer.
        assertTrue(LatestVersionCallback.isNewer("1.10.0", "1.9.2"))
        assertFalse(LatestVersionCallback.isNewer("1.2", "1.2.0"))
        assertFalse(LatestVersionCallback.isNewer("1.0.0", "1.0.1"))

        val main = TestApp.start().get()
        // A 200 reply naming the running version must produce the already_latest_version toast.
        LatestVersionCallback(main, true).invoke(JSONObject().put("code", 200).put("msg", JSONObject().put("version", AppHelper.versionName)), 0)
        TestApp.settle(0)
        assertEquals(main.getString(R.string.already_latest_version), ShadowToast.getTextOfLatestToast())
    }
}
