/*
 * Handler that applies server replies for the USDT purchase screen, with mode choosing which reply
 * it handles. Mode 0 takes receiving addresses and a pending transaction id, mode 1 takes a plan's
 * amounts and addresses, and any other value handles a payment confirmation. In every mode,
 * msg.what == 1 means a network failure; any other what carries a JSONObject in msg.obj whose
 * string code selects the outcome. Results are written into activity fields and MMKV storage, and
 * the wallet loading spinner is hidden in finally whatever happens.
 */
package com.telmetro.astral

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmetro.astral.beans.PlanCardBean
import com.telmetro.astral.ui.USDTPurchaseActivity
import com.tencent.mmkv.MMKV
import com.telmetro.astral.R
import org.json.JSONObject

class UsdtPurchaseHandler(
    val activity: USDTPurchaseActivity,
    looper: Looper,
    val mode: Int
) : Handler(looper) {

    /**
     * mode is fixed for the handler's lifetime, so every message this instance receives is read as
     * the same kind of reply.
     */
    override fun handleMessage(msg: Message) {
        when (mode) {
            0 -> {
                try {
                    if (msg.what == 1) {
                        // Network error
                        activity.showToast(activity.getString(R.string.network_error))
                    } else {
                        // Server response
                        val jsonObject = msg.obj as JSONObject
                        // code is a string parsed with toInt, so a non-numeric value throws
                        // NumberFormatException; the catch only prints it, then the spinner is
                        // hidden with no toast.
                        val code = jsonObject.getString("code")
                        when (code.toInt()) {
                            200 -> {
                                // With code 200 but msg missing or JSON null, nothing is updated
                                // and no toast is shown.
                                if (!jsonObject.isNull("msg")) {
                                    val body = jsonObject.getJSONObject("msg")
                                    activity.bep20Address = body.getString("receiverAddress")
                                    activity.trc20Address = body.getString("trc20ReceiverAddress")
                                    val transactionId = body.getString("transactionId")
                                    activity.pendingTransactionId = transactionId
                                    // The id is also persisted under PENDING_TRANSACTION_ID; if
                                    // storage is null the write is silently skipped. The
                                    // confirmation mode removes this key after a successful
                                    // payment.
                                    val storage: MMKV? = activity.storage
                                    storage?.encode(
                                        "PENDING_TRANSACTION_ID",
                                        transactionId
                                    )
                                    USDTPurchaseActivity.showPaymentDetails(activity)
                                }
                            }

                            400 -> {
                                activity.showToast(activity.getString(R.string.please_update_version))
                            }

                            else -> {
                                activity.showToast(activity.getString(R.string.network_error))
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, such as a ClassCastException when obj is not a JSONObject or
                    // a JSONException for a missing field, is only printed; the finally block
                    // still hides the spinner.
                    e.printStackTrace()
                } finally {
                    (activity.findViewById<View>(R.id.loading_spinner_wallet) as ConstraintLayout).visibility =
                        View.GONE
                }
            }

            1 -> {
                try {
                    // This mode reports a network failure with connect_fail rather than
                    // network_error.
                    if (msg.what == 1) {
                        // Network error
                        activity.showToast(activity.getString(R.string.connect_fail))
                    } else {
                        // Server response
                        val jsonObject = msg.obj as JSONObject
                        val code = jsonObject.getString("code")
                        // Unlike the other modes, codes other than 200, 201 and 400 produce no
                        // toast; only the spinner is hidden.
                        if (code.toInt() == 200) {
                            if (!jsonObject.isNull("msg")) {
                                val body = jsonObject.getJSONObject("msg")
                                val planType = body.getString("planType")
                                // amount keeps its fraction, while getInt truncates the CNY value,
                                // e.g. 35.9 becomes 35.
                                val amount = body.getDouble("expectReceiveAmount")
                                val amountInCny = body.getInt("expectReceiveAmountInCny")
                                val label = USDTPurchaseActivity.getPlanTypeLabel(activity, planType)

                                // selectedPlan is replaced by a plan built from the reply, with
                                // its label derived from planType through getPlanTypeLabel.
                                activity.selectedPlan = PlanCardBean(
                                    label,
                                    amountInCny,
                                    amount,
                                    planType,
                                    false
                                )
                                activity.bep20Address = body.getString("receiverAddress")
                                activity.trc20Address = body.getString("trc20ReceiverAddress")
                                // Update UI
                                USDTPurchaseActivity.showPaymentDetails(activity)
                            }
                        } else if (code.toInt() == 201) {
                            activity.showToast(activity.getString(R.string.network_error))
                        } else if (code.toInt() == 400) {
                            activity.showToast(activity.getString(R.string.please_update_version))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    (activity.findViewById<View>(R.id.loading_spinner_wallet) as ConstraintLayout).visibility =
                        View.GONE
                }
            }

            else -> {
                try {
                    if (msg.what == 1) {
                        // Network error
                        activity.showToast(activity.getString(R.string.network_error))
                    } else {
                        // Server response
                        val jsonObject = msg.obj as JSONObject
                        val code = jsonObject.getString("code")
                        when (code.toInt()) {
                            200 -> {
                                if (!jsonObject.isNull("msg")) {
                                    val body = jsonObject.getJSONObject("msg")
                                    // The expiry is stored as the raw string from the reply,
                                    // without parsing.
                                    val expireAt = body.getString("expireAtTimeStamp")
                                    activity.storage
                                        ?.encode("PLAN_EXPIRE_TIMESTAMP", expireAt)
                                    // Clears the pending id saved by mode 0 once payment is
                                    // confirmed, before the toast and finish.
                                    activity.storage
                                        ?.remove("PENDING_TRANSACTION_ID")
                                    activity.showToast(activity.getString(R.string.payment_success))
                                    // Close page
                                    activity.finish()
                                }
                            }

                            // For 207 and 206 only a toast is shown, so the pending id saved by
                            // mode 0 stays in storage.
                            207 -> {
                                activity.showToast(activity.getString(R.string.insufficient_transfer_amount))
                            }

                            206 -> {
                                activity.showToast(activity.getString(R.string.no_transfer_record))
                            }

                            400 -> {
                                activity.showToast(activity.getString(R.string.please_update_version))
                            }

                            else -> {
                                activity.showToast(activity.getString(R.string.network_error))
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    (activity.findViewById<View>(R.id.loading_spinner_wallet) as ConstraintLayout).visibility =
                        View.GONE
                }
            }
        }
    }

}
