/*
 * Exposes onEvent to WebView JavaScript. Both strings are null-checked, then a PaymentEventTask of
 * kind 4 carrying them runs on the payment activity's UI thread, since bridge calls arrive on a
 * background thread.
 */
package com.telmetro.astral;

import android.webkit.JavascriptInterface;

import com.telmetro.astral.ui.PaymentActivity;

public final class PaymentJsBridge {
   public final PaymentActivity activity;

   @JavascriptInterface
   public final void onEvent(String eventName, String eventData) {
      Intrinsics.checkNotNullParameter("eventName", eventName);
      Intrinsics.checkNotNullParameter("eventData", eventData);
      PaymentActivity activity = this.activity;
      activity.runOnUiThread(new PaymentEventTask(eventName, activity, eventData, 4));
   }

   public PaymentJsBridge(PaymentActivity activity) {
      this.activity = activity;
   }
}
