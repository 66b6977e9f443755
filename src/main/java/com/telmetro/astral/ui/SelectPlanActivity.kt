/*
 * Drives the plan purchase screen. On creation it reports the device to the server without waiting
 * for a reply, then starts two loads, payment methods and plan prices. Each load has its own
 * loading runnable and its own tag in AppHelper.activeRequests, and replies go to
 * SelectPlanCallback and to DialogPaymentHandler on the main looper. fetchPromotions starts a
 * third request whose PlanPromotionHandler is given a PlanGridSetupAction, and findPromotion looks
 * up a promotion by plan type. Many fields are @JvmField, so Java code reads and writes them
 * directly.
 */
package com.telmetro.astral.ui

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.telmetro.astral.ApiClient
import com.telmetro.astral.AppHelper
import com.telmetro.astral.RootActivity
import com.telmetro.astral.DialogPaymentHandler
import com.telmetro.astral.Lazy
import com.telmetro.astral.PlanGridSetupAction
import com.telmetro.astral.PlanPromotionHandler
import com.telmetro.astral.R
import com.telmetro.astral.SelectPlanCallback
import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.StoreKey
import com.telmetro.astral.beans.PlanCardBean
import com.telmetro.astral.beans.Promotion
import org.json.JSONArray
import org.json.JSONObject

class SelectPlanActivity : RootActivity() {
    /**
     * The chosen payment method (1 Alipay, 2 WeChat, 3 card, 4 USDT). The initial selection is
     * index 1, not 0.
     */
    @JvmField
    var paymentMethod = 1
    @JvmField
    var promotionsArray: JSONArray? = null
    @JvmField
    var plansGrid: GridView? = null
    var priceLabel: TextView? = null
    var periodLabel: TextView? = null
    @JvmField
    var paymentDialog: Dialog? = null
    @JvmField
    var selectedPlan: PlanCardBean? = null
    @JvmField
    var alipayRadio: ImageView? = null
    @JvmField
    var wechatPayRadio: ImageView? = null
    @JvmField
    var visaPayRadio: ImageView? = null
    @JvmField
    var usdtPayRadio: ImageView? = null
    @JvmField
    var cancelBtn: TextView? = null
    @JvmField
    var confirmBtn: TextView? = null
    @JvmField
    val userCache = Lazy(StoreKey.SELECT_PLAN_USER_STORE)

    /**
     * Sets all four radios to the unselected drawable and skips any that are null, so the chosen
     * method has to be marked after this call.
     */
    fun resetRadioButtons() {
        alipayRadio?.setBackgroundResource(R.drawable.ic_radio_unselected)
        wechatPayRadio?.setBackgroundResource(R.drawable.ic_radio_unselected)
        visaPayRadio?.setBackgroundResource(R.drawable.ic_radio_unselected)
        usdtPayRadio?.setBackgroundResource(R.drawable.ic_radio_unselected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_plan)
        findViewById<CustomTitleBar>(R.id.choose_plan_go_back)
            .setOnBackClickListener(
                PlanGridSetupAction(
                    this,
                    1,
                ),
            )
        val obj = JSONObject()
        obj.put("os", "Android")
        obj.put("deviceId", AppHelper.getDeviceId())
        // If no user id is cached, org.json's put with a null value removes the key, so the
        // request is sent without userId.
        obj.put("userId", userCache.value?.decodeString("USER_VERIFY_USER_ID"))
        // Reported without a response handler
        ApiClient.postJson(
            path = "/inappaction/checkPlanInApp",
            body = obj,
        )
        runOnUiThread(
            ShowLoadingRunnable(
                this,
                2,
            ),
        )
        AppHelper.activeRequests.add("getAvailablePaymentMethods")
        ApiClient.runInBackground(
            path = "/comet/getAvailablePaymentMethods",
            callback = SelectPlanCallback(this, 0),
        )
        val plansHandler =
            DialogPaymentHandler(
                this,
                Looper.getMainLooper(),
                0,
            )
        runOnUiThread(ShowLoadingRunnable(this, 2))
        AppHelper.activeRequests.add("getPlanPrice")
        ApiClient.startRequest(
            method = "GET",
            path = "/plan/getPlansV3",
            handler = plansHandler,
        )
    }

    companion object {
        const val INITIAL_VALUE = 0

        fun fetchPromotions(
            act: SelectPlanActivity,
            setupAction: PlanGridSetupAction,
        ) {
            act.runOnUiThread(
                ShowLoadingRunnable(
                    act,
                    2,
                ),
            )
            AppHelper.activeRequests.add("getPromotion")
            // The handler is bound to the main looper, so its messages are handled on the UI
            // thread; it receives both the activity and setupAction.
            val handler =
                PlanPromotionHandler(
                    act,
                    setupAction,
                    Looper.getMainLooper(),
                )
            val body = JSONObject()
            body.put("deviceId", AppHelper.getDeviceId())
            // As in onCreate, a missing cached user id leaves userId out of the body.
            body.put("userId", act.userCache.value?.decodeString("USER_VERIFY_USER_ID"))
            ApiClient.startRequest(
                method = "POST",
                path = "/promotion/getPromotionList",
                payload = body.toString(),
                handler = handler,
            )
        }

        /**
         * Scans AppHelper.completedRequests in order and returns the first item whose
         * promotionPlanType equals the argument, or null if none match. For example, with types
         * "A", "B" and "B", asking for "B" returns the second item. The list must not be null,
         * because !! throws on null, and each item checked must be a Promotion, or the cast
         * throws.
         */
        fun findPromotion(
            act: SelectPlanActivity,
            promotionPlanType: String,
        ): Promotion? {
            val promotions = AppHelper.completedRequests!!
            for (i in 0 until promotions.size) {
                if ((promotions[i] as Promotion).promotionPlanType == promotionPlanType) {
                    return promotions[i] as Promotion
                }
            }
            return null
        }
    }

    fun showPaymentLoading(enabled: Boolean) {
        // paymentDialog must exist and its layout must contain the spinner, or this throws
        // NullPointerException. Setting GONE removes the spinner from the layout instead of only
        // hiding it.
        val loadingSpinner = paymentDialog!!.findViewById<View>(R.id.loading_spinner_choose_payment_method)
        if (enabled) {
            loadingSpinner.visibility = View.VISIBLE
        } else {
            loadingSpinner.visibility = View.GONE
        }
    }

    override fun onResume() {
        resumeChecks()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed here so that an open payment dialog does not outlive the
        // activity's window; ?. skips this if the dialog was never created.
        paymentDialog?.dismiss()
    }
}
