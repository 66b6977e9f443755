/*
 * Robolectric tests of the purchase flow: the plan grid opened from the side menu, the
 * payment-method dialog, the hand-off to PaymentActivity or USDTPurchaseActivity, the verify
 * replies of the latter, and the prices and countdown of one plan card. signedIn registers a fresh
 * account on the test backend and logs the device in, so any test that buys must call it before
 * the purchase tap. openPlansFromTheMenu returns only when the grid holds four cards and
 * promotionsArray is set, because the dialog's method list depends on it.
 */
package com.telmetro.astral

import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.telmetro.astral.beans.PlanCardBean
import com.telmetro.astral.beans.Promotion
import com.telmetro.astral.ui.PaymentActivity
import com.telmetro.astral.ui.SelectPlanActivity
import com.telmetro.astral.ui.USDTPurchaseActivity
import org.json.JSONArray
import org.json.JSONObject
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
class PlansTest {
    @Before
    fun setUp() = TestApp.reset()

    private fun signedIn() {
        // The nanoTime suffix gives each test a new address, so registration never meets an
        // account left by an earlier test on the server, which lives for the whole JVM.
        val email = "plans-${System.nanoTime()}@example.com"
        TestApp.account(email, "secret-4")
        TestApp.signIn(email, "secret-4")
    }

    private fun openPlansFromTheMenu(): SelectPlanActivity {
        val main = TestApp.start().get()
        TestApp.tapMenu(main, "PLANS")
        val plans = Robolectric.buildActivity(SelectPlanActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TestApp.waitFor { plans.findViewById<GridView>(R.id.plan_card_gridview).adapter?.count == 4 && plans.promotionsArray != null }
        return plans
    }

    /** Taps the purchase button of the plan card at the position. */
    private fun purchase(plans: SelectPlanActivity, position: Int) {
        val grid = plans.findViewById<GridView>(R.id.plan_card_gridview)
        // The card view is built straight from the adapter instead of being found in a laid-out
        // grid, so its button can be clicked without any layout.
        grid.adapter.getView(position, null, grid).findViewById<View>(R.id.purchase_btn).performClick()
    }

    /**
     * Reads the latest toast's custom view by the text id; the !! throws if the latest toast has
     * no custom view.
     */
    private fun customToast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString()

    @Test
    fun thePlanGridLeadsToTheAlipayPage() {
        signedIn()
        val plans = openPlansFromTheMenu()
        purchase(plans, 0)
        // Confirming with the dialog's default method must start PaymentActivity with a URL under
        // the backend's /pay/ path.
        plans.paymentDialog!!.findViewById<View>(R.id.payment_method_confirm_btn).performClick()
        // Peeking waits without taking the intent, so the next line still receives it.
        TestApp.waitFor { shadowOf(plans).peekNextStartedActivity() != null }
        val intent = shadowOf(plans).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("PAYMENT_URL")!!.startsWith(TestApp.url + "/pay/"))
    }

    @Test
    fun usdtShowsTheAddressesAndVerifyFindsNoTransfer() {
        signedIn()
        val plans = openPlansFromTheMenu()
        purchase(plans, 0)
        plans.paymentDialog!!.findViewById<View>(R.id.usdt_pay_radio).performClick()
        plans.paymentDialog!!.findViewById<View>(R.id.payment_method_confirm_btn).performClick()
        // Choosing the usdt radio first makes the confirm start USDTPurchaseActivity, which is
        // then built from that intent.
        val usdt = Robolectric.buildActivity(USDTPurchaseActivity::class.java, shadowOf(plans).nextStartedActivity).setup().get()
        TestApp.waitFor { usdt.findViewById<TextView>(R.id.trc20_payment_address).text.isNotEmpty() }
        assertTrue(usdt.findViewById<TextView>(R.id.bep20_payment_address).text.isNotEmpty())

        // An empty code is rejected with payment_code_error. After 0xabc is entered, the check
        // goes to the backend and comes back as no_transfer_record.
        usdt.findViewById<View>(R.id.verify_payment).performClick()
        assertEquals(usdt.getString(R.string.payment_code_error), customToast())
        usdt.findViewById<EditText>(R.id.payment_code).setText("0xabc")
        usdt.findViewById<View>(R.id.verify_payment).performClick()
        TestApp.waitFor { customToast() == usdt.getString(R.string.no_transfer_record) }

        // the verify reply's other answers
        val handler = UsdtPurchaseHandler(usdt, Looper.getMainLooper(), 2)
        for ((code, message) in listOf(207 to R.string.insufficient_transfer_amount, 400 to R.string.please_update_version,
            500 to R.string.network_error)) {
            // Each code in the list must produce its own toast: 207, 400 and 500 map to the three
            // listed strings.
            handler.handleMessage(Message.obtain(handler, 0, JSONObject().put("code", code)))
            assertEquals("code $code", usdt.getString(message), customToast())
        }
        // A 200 reply carries the expiry as a string, which must be stored unchanged under
        // PLAN_EXPIRE_TIMESTAMP, together with the success toast and the screen finishing.
        handler.handleMessage(Message.obtain(handler, 0, JSONObject().put("code", 200).put("msg", JSONObject().put("expireAtTimeStamp", "1999999999"))))
        assertEquals(usdt.getString(R.string.payment_success), customToast())
        assertEquals("1999999999", AppHelper.getUserStore().decodeString("PLAN_EXPIRE_TIMESTAMP"))
        assertTrue(usdt.isFinishing)
    }

    @Test
    fun purchaseNeedsALoginAndTheDialogShowsTheListedMethods() {
        val plans = openPlansFromTheMenu()
        // Before sign-in, a purchase tap only shows the login_to_purchase toast.
        purchase(plans, 0)
        assertEquals(plans.getString(R.string.login_to_purchase), ShadowToast.getTextOfLatestToast())

        signedIn()
        // Setting promotionsArray by hand to two method names decides what the dialog offers: the
        // usdt container must be visible, and the two other checked containers must be hidden.
        plans.promotionsArray = JSONArray(listOf("alipay", "usdt"))
        purchase(plans, 1)
        val dialog = plans.paymentDialog!!
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.wechatpay_container).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.visa_pay_container).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.usdt_pay_container).visibility)
    }

    @Test
    fun aWeeklyPlanCardShowsMonthlyFiguresAndRunsOneCountdown() {
        val app = RuntimeEnvironment.getApplication()
        // The expected figures below match the 10 and 8 given to the plan and to its promotion,
        // written with two decimals. The promotion's end is one hour ahead, so the card has a live
        // countdown.
        val plan = PlanCardBean("周会员", "Weekly", 10, 1.5, "ST_WEEK", false, 5, 7)
        plan.promotion = Promotion("promo-week", "ST_WEEK", 5, 8, System.currentTimeMillis() / 1000 + 3600, null)
        val adapter = PlanAndDeviceAdapter(app, listOf(plan), 1)
        val card = adapter.getView(0, null, null)
        val perMonth = "/" + app.getString(R.string.month)
        assertEquals("￥10.00$perMonth", card.findViewById<TextView>(R.id.plan_price_per_month).text.toString())
        assertEquals("￥8.00$perMonth", card.findViewById<TextView>(R.id.plan_price_per_month_promo).text.toString())

        // a redraw of the card replaces its countdown
        val first = adapter.countDownTimers[0]!!
        adapter.getView(0, null, null)
        assertTrue(shadowOf(first).isCancelled)
    }
}
