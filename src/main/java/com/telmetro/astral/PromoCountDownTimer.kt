/*
 * Counts down one plan card's promotion from the remaining milliseconds given at construction,
 * ticking every second. The card's views are passed in, so the timer updates them directly, and at
 * the end it removes the promotion display itself.
 */
package com.telmetro.astral

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.telmetro.astral.beans.PlanCardBean

/**
 * The countdown of a plan card's promotion: each second shows the time left until the deadline;
 * at the end the promotion is dropped from the plan, its views are hidden and the regular prices
 * lose their strike-through.
 */
class PromoCountDownTimer(
    val countDownView: TextView,
    val adapter: PlanAndDeviceAdapter,
    val plan: PlanCardBean,
    val promotionTitle: TextView,
    val pricePromo: TextView,
    val durationPromo: TextView,
    val pricePerMonthPromo: TextView,
    val pricePerMonth: TextView,
    val duration: TextView,
    val price: TextView,
    remaining: Long,
) : CountDownTimer(remaining, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val context = countDownView.context
        // Milliseconds are rounded down to whole seconds. 90061000 ms is 90061 s, which shows 1
        // day, 1 hour, 1 minute and 1 second.
        val seconds = millisUntilFinished / 1000
        // The leading empty string makes the line string concatenation from the first number on.
        countDownView.text = "" + seconds / 86400 + context.getString(R.string.day) + " " +
            (seconds % 86400) / 3600 + context.getString(R.string.hour) + " " +
            (seconds % 3600) / 60 + context.getString(R.string.minute) + " " +
            seconds % 60 + context.getString(R.string.second)
    }

    override fun onFinish() {
        // The card's data no longer holds a promotion after this, so later reads of plan.promotion
        // find none.
        plan.promotion = null
        countDownView.visibility = View.GONE
        promotionTitle.visibility = View.GONE
        pricePromo.visibility = View.GONE
        durationPromo.visibility = View.GONE
        pricePerMonthPromo.visibility = View.GONE
        // 16 is Paint.STRIKE_THRU_TEXT_FLAG, which the adapter set on the regular figures.
        price.paintFlags = price.paintFlags and 16.inv()
        // Only that bit is cleared: flags 17 become 1, and the other flags stay.
        duration.paintFlags = duration.paintFlags and 16.inv()
        pricePerMonth.paintFlags = pricePerMonth.paintFlags and 16.inv()
    }
}
