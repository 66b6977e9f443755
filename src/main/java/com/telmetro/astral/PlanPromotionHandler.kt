/*
 * Parses the promotion list reply into Promotion objects and stores them in
 * AppHelper.completedRequests. It then attaches a promotion to each stored plan card by plan type,
 * re-sorts the cards and runs the grid setup callback. Messages arrive on the given looper, and
 * what == 1 means a connection failure, in which case the callback is skipped. In every case it
 * drops getPromotion from the shared request set and hides the spinner once that set is empty.
 */
package com.telmetro.astral

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.telmetro.astral.beans.PlanCardBean
import com.telmetro.astral.beans.Promotion
import com.telmetro.astral.ui.SelectPlanActivity
import org.json.JSONObject

class PlanPromotionHandler(
    val activity: SelectPlanActivity,
    val callback: PlanGridSetupAction,
    looper: Looper
) : Handler(looper) {
    
    companion object {
        const val INITIAL = 0
    }
    
    override fun handleMessage(msg: Message) {
        try {
            if (msg.what == 1) {
                AppHelper.showToastOnUi("connect fail", activity)
            } else {
                val root = msg.obj as JSONObject
                val sCode = root.getString("code")
                val code = sCode.toInt()
                if (code == 200 && !root.isNull("msg")) {
                    val arr = root.getJSONArray("msg")
                    val list = mutableListOf<Promotion>()
                    for (i in 0 until arr.length()) {
                        val o = arr.getJSONObject(i)
                        list.add(
                            Promotion(
                                o.optString("promotionId", ""),
                                o.getString("promotionPlanType"),
                                o.getInt("promotionDuration"),
                                o.getInt("promotionPrice"),
                                o.optLong("deadlineTimestamp", 0L),
                                o.optString("promotionLabel", "")
                            )
                        )
                    }

                    AppHelper.completedRequests = list

                    val cards = AppHelper.planCards
                    if (cards != null && !cards.isEmpty()) {
                        val length = AppHelper.planCards!!.size
                        for (i in 0 until length) {
                            val bean = AppHelper.planCards!![i] as PlanCardBean
                            val planCard = AppHelper.planCards!![i] as PlanCardBean
                            val planType = planCard.getPlanType()
                            // Updates each card in place with whatever findPromotion returns for
                            // its plan type.
                            bean.setPromotion(SelectPlanActivity.findPromotion(activity, planType))
                        }
                    }

                    val comparator = PlanCardComparator(1)
                    val current = AppHelper.planCards
                    // sortedWith returns a new list, so the result is assigned back, and a null
                    // list stays null.
                    AppHelper.planCards = if (current != null) (current as List<PlanCardBean>).sortedWith(comparator) else null
                }

                // Runs for any parsed reply, non-200 codes included, so the grid is built from
                // whatever cards are already stored.
                callback.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            AppHelper.activeRequests.remove("getPromotion")
            if (AppHelper.activeRequests.isEmpty()) {
                LifecycleScopeUtils.spinnerRef?.get()?.hideSpinner()
                LifecycleScopeUtils.spinnerRef = null
            }
        }
    }
}
