/*
 * Handles Android messages for the plan selection and payment screens and for dialog buttons, and
 * the mode fixed at construction picks the behaviour. Mode 0 parses a plan price reply into
 * PlanCardBean objects, stores them in AppHelper.planCards, then starts the promotion fetch. Mode
 * 1 opens the payment URL from a payment reply. Any other mode, such as the 2 the dialog
 * constructor sets, forwards button clicks and dismissals. Modes 0 and 1 treat what == 1 as a
 * connection failure and otherwise expect msg.obj to be a JSONObject whose "code" is a numeric
 * string.
 */
package com.telmetro.astral

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.telmetro.astral.beans.PlanCardBean
import com.telmetro.astral.ui.SelectPlanActivity
import java.lang.ref.WeakReference
import org.json.JSONObject

class DialogPaymentHandler : Handler {

    val mode: Int
    /**
     * Holds a WeakReference to the dialog in dialog mode and the activity itself otherwise, and
     * each branch casts it to match.
     */
    val target: Any?

    constructor(di: DialogInterface) {
        mode = 2
        target = WeakReference(di)
    }

    /**
     * The mode picks the branch in handleMessage: 0 for the plan price reply, 1 for the payment
     * reply.
     */
    constructor(activity: SelectPlanActivity, looper: Looper, mode: Int) : super(looper) {
        this.mode = mode
        target = activity
    }

    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                try {
                    if (msg.what == 1) {
                        AppHelper.showToastOnUi("connect fail", target as SelectPlanActivity)
                    } else {
                        val root = msg.obj as JSONObject
                        val sCode = root.getString("code")
                        // toInt throws on a non-numeric code, and the catch below only logs it, so
                        // the plan list is not updated.
                        val code = sCode.toInt()
                        if (code == 200 && !root.isNull("msg")) {
                            val arr = root.getJSONArray("msg")
                            val list = mutableListOf<PlanCardBean>()
                            for (i in 0 until arr.length()) {
                                val o = arr.getJSONObject(i)
                                list.add(
                                    PlanCardBean(
                                        o.getString("title"),
                                        o.getString("titleEn"),
                                        o.getInt("priceInCny"),
                                        o.getDouble("priceInUsdt"),
                                        o.getString("planType"),
                                        o.getBoolean("isDiscount"),
                                        o.getInt("sortOrder"),
                                        o.getInt("duration")
                                    )
                                )
                            }

                            // PlanPromotionHandler reads AppHelper.planCards to attach promotions
                            // and sort the cards, so the list is set before the promotion fetch
                            // starts.
                            AppHelper.planCards = list

                            val activity = target as SelectPlanActivity
                            SelectPlanActivity.fetchPromotions(activity, PlanGridSetupAction(activity, 0))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs on success and on failure. This request leaves the shared in-flight
                    // set, and the spinner is hidden only once no other request, such as
                    // getPromotion, is still pending.
                    AppHelper.activeRequests.remove("getPlanPrice")
                    if (AppHelper.activeRequests.isEmpty()) {
                        LifecycleScopeUtils.spinnerRef?.get()?.hideSpinner()
                        LifecycleScopeUtils.spinnerRef = null
                    }
                }
            }

            1 -> {
                try {
                    // A connection failure returns quietly, and the finally block still turns off
                    // the payment loading state.
                    if (msg.what == 1) return

                    val root = msg.obj as JSONObject
                    val sCode = root.getString("code")
                    val code = sCode.toInt()

                    if (code == 200) {
                        if (!root.isNull("msg")) {
                            val msgObject = root.getJSONObject("msg")
                            val payUrl = msgObject.optString("payUrl", "")
                            // A missing payUrl yields the default value, which isBlank rejects, so
                            // nothing is opened.
                            if (payUrl != null && !StringUtils.isBlank(payUrl)) {
                                AppHelper.openUrl(target as SelectPlanActivity, payUrl)
                            }
                        }
                    } else if (code == 201) {
                        // Code 201 shows a network error toast. Other non-200 codes do nothing
                        // beyond turning off the loading state.
                        val activity = (target as SelectPlanActivity)
                        val text = activity.getString(R.string.network_error)
                        AppHelper.showToastOnUi(text, activity)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppHelper.reportError(AppHelper.getDeviceId(), "error at: SelectPlanActivity -> getPaymentSheetInfo. message: ${e.message}")
                } finally {
                    (target as SelectPlanActivity).showPaymentLoading(false)
                }
            }

            else -> {
                // Button clicks (-1, -2, -3) go to the listener; what == 1 dismisses the dialog.
                val i = msg.what
                if (i != -3 && i != -2 && i != -1) {
                    if (msg.what == 1) {
                        // Here msg.obj carries the dialog to dismiss, not the stored weak
                        // reference.
                        val dialogInterface = msg.obj as DialogInterface
                        dialogInterface.dismiss()
                    }
                } else {
                    val onClickListener = msg.obj as DialogInterface.OnClickListener
                    // The dialog is read through the weak reference, so the listener receives null
                    // once the dialog has been collected.
                    onClickListener.onClick(
                        (target as WeakReference<*>).get() as DialogInterface?,
                        msg.what
                    )
                }
            }
        }
    }
}
