/*
 * Runs one payment-page event on the thread that posts it, matching eventName exactly. kind is not
 * read here, and only openUrl and toast use eventData.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.PaymentActivity

/**
 * Kind 4: an event the payment page sends through PaymentJsBridge (JS Android.onEvent). "close"
 * leaves the page, "openUrl" opens eventData outside the app (a pay app's link), "toast" shows
 * eventData; other events are ignored. No event changes the user's plan: only the server does.
 */
class PaymentEventTask(val eventName: String, val activity: PaymentActivity, val eventData: String, val kind: Int) : Runnable {
    override fun run() {
        // Names are case-sensitive, so "Close" falls through and is ignored.
        when (eventName) {
            "close" -> activity.finish()
            "openUrl" -> AppHelper.openUrl(activity, eventData)
            "toast" -> AppHelper.showToastOnUi(eventData, activity)
        }
    }
}
