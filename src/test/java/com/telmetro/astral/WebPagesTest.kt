/*
 * Robolectric tests for the app's web-page screens: the FAQ, the feedback list, the referral code
 * and the disclaimer. Each test starts the app through TestApp, builds the screen's activity, and
 * waits until the WebView's last loaded URL starts with a page under TestApp.url. It then calls
 * the page's JavaScript bridge, found under the name Android, or clicks views, and checks the
 * settings store, the next started intent, the latest toast or the clipboard. The caching test
 * writes a link and its update timestamp into the settings store before it builds each activity,
 * so those writes must come first.
 */
package com.telmetro.astral

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import com.telmetro.astral.ui.DisclaimerActivity
import com.telmetro.astral.ui.FeedbackActivity
import com.telmetro.astral.ui.FeedbackChatActivity
import com.telmetro.astral.ui.FqaActivity
import com.telmetro.astral.ui.ReferCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    @Before
    fun setUp() = TestApp.reset()

    /**
     * Gives an empty string instead of null while nothing has loaded yet, so the startsWith checks
     * passed to waitFor stay false until a page arrives.
     */
    private fun loaded(webView: WebView) = shadowOf(webView).lastLoadedUrl ?: ""

    private fun signedIn() {
        // nanoTime gives each call a new address, so every call makes a fresh account instead of
        // reusing one.
        val email = "web-${System.nanoTime()}@example.com"
        TestApp.account(email, "secret-5")
        TestApp.signIn(email, "secret-5")
    }

    @Test
    fun theFaqButtonOpensTheServedPage() {
        val main = TestApp.start().get()
        main.findViewById<View>(R.id.fqa_btn).performClick()
        // Robolectric records the intent from the click but does not create the activity, so the
        // test builds FqaActivity from that intent itself.
        val faq = Robolectric.buildActivity(FqaActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val webView = faq.findViewById<WebView>(R.id.faq_webview)
        TestApp.waitFor { loaded(webView).startsWith(TestApp.url + "/page/faq") }
        assertTrue(AppHelper.getSettingsStore().decodeString("FAQ_LINK")!!.startsWith(TestApp.url + "/page/faq"))
    }

    @Test
    fun linksAreCachedForADayAndTheFeedbackListForFiveDays() {
        TestApp.start()
        val store = AppHelper.getSettingsStore()
        val now = AppHelper.currentTimeSeconds()
        store.encode("FAQ_LINK", "http://cached.example/faq")
        // 3600 s is one hour, well inside a day of 86400 s, so the cached link is expected to load
        // as is; substringBefore drops any query string added to it.
        store.encode("FAQ_LINK_UPDATE_TIMESTAMP", now - 3600)
        val fresh = Robolectric.buildActivity(FqaActivity::class.java).setup().get()
        TestApp.settle(300)
        assertEquals("http://cached.example/faq", loaded(fresh.findViewById(R.id.faq_webview)).substringBefore("?"))

        // 90000 s is 25 hours, past a day, so the activity must load a page from the served URL
        // instead of the cached link.
        store.encode("FAQ_LINK_UPDATE_TIMESTAMP", now - 90000)
        val stale = Robolectric.buildActivity(FqaActivity::class.java).setup().get()
        TestApp.waitFor { loaded(stale.findViewById(R.id.faq_webview)).startsWith(TestApp.url) }

        signedIn()
        store.encode("FEEDBACK_LIST_LINK", "http://cached.example/feedback")
        // 345600 s is four days, still inside five days of 432000 s, so the cached feedback link
        // is expected to load again.
        store.encode("FEEDBACK_LIST_LINK_UPDATE_TIMESTAMP", now - 345600)
        val week = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        TestApp.settle(300)
        assertEquals("http://cached.example/feedback", loaded(week.findViewById(R.id.feedback_list_webview)).substringBefore("?"))
    }

    @Test
    fun feedbackNeedsALoginAndItsPageOpensAChat() {
        TestApp.start()
        Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        TestApp.settle(100)
        // With no signed-in account the activity shows the please_login toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_login), ShadowToast.getTextOfLatestToast())

        signedIn()
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val webView = feedback.findViewById<WebView>(R.id.feedback_list_webview)
        TestApp.waitFor { loaded(webView).startsWith(TestApp.url + "/page/feedback") }
        (shadowOf(webView).getJavascriptInterface("Android") as FeedbackJsBridge).openChat("t1")
        // settle gives the bridge call time to start the chat before the intent is read.
        TestApp.settle(100)
        val chat = shadowOf(feedback).nextStartedActivity
        assertEquals(FeedbackChatActivity::class.java.name, chat.component!!.className)
        // The topic passed to openChat travels as the topicId extra.
        assertEquals("t1", chat.getStringExtra("topicId"))
    }

    @Test
    fun theReferralCodeIsCopied() {
        TestApp.start()
        signedIn()
        val refer = Robolectric.buildActivity(ReferCodeActivity::class.java).setup().get()
        val webView = refer.findViewById<WebView>(R.id.refer_code_webview)
        TestApp.waitFor { loaded(webView).startsWith(TestApp.url + "/page/refer") }
        (shadowOf(webView).getJavascriptInterface("Android") as ReferCodeJsBridge).copy("ABC123")
        TestApp.settle(100)
        val clipboard = refer.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // copy must put its argument into the clipboard's primary clip as text.
        assertEquals("ABC123", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theDisclaimerShowsUntilItIsConfirmed() {
        // Removing the flag before start makes the main activity open the disclaimer first.
        GeneralStore.prefStore().removeValueForKey("USER_CONFIRMED_DISCLAIMER")
        val main = TestApp.start().get()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DisclaimerActivity::class.java.name, intent.component!!.className)
        val disclaimer = Robolectric.buildActivity(DisclaimerActivity::class.java, intent).setup().get()
        disclaimer.findViewById<View>(R.id.confirm_disclaimer).performClick()
        // Confirming before the checkbox is ticked must leave the screen open.
        assertEquals(false, disclaimer.isFinishing)
        disclaimer.findViewById<View>(R.id.confirm_disclaimer_checkbox).performClick()
        disclaimer.findViewById<View>(R.id.confirm_disclaimer).performClick()
        assertTrue(disclaimer.isFinishing)
        assertTrue(GeneralStore.prefStore().decodeBool("USER_CONFIRMED_DISCLAIMER"))

        val again = TestApp.start().get()
        val next = shadowOf(again).nextStartedActivity
        // A null intent also passes, because after confirmation the main activity may start
        // nothing at all.
        assertTrue(next == null || next.component?.className != DisclaimerActivity::class.java.name)
    }
}
