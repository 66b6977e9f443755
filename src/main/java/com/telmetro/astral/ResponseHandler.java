/*
 * Two-argument Kotlin lambda whose kind field picks the job. Kinds 0, 1 and 2 treat the arguments
 * as a JSON response and a number and route to handleResult. That method branches to free-trial
 * start, node selection or node update handling for the matching activity. Kind 3 gathers
 * coroutine context elements into an array, and any other kind compares its two arguments with
 * host and payload. host and payload are fixed at construction, and their expected types depend on
 * kind, so a mismatched pairing fails with a ClassCastException.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.app.Activity;

import com.telmetro.astral.ui.MainActivity;
import com.telmetro.astral.ui.NodeSelectActivity;

import org.json.JSONObject;

public final class ResponseHandler extends Lambda implements Function2 {
   public final Object host;
   public final Object payload;
   // Selects which callback this instance serves.
   public final int kind;

   /**
    * Kind 0 expects a MainActivity host and a VerifyCallback payload; kind 1 a
    * NodeSelectActivity host and the new node name; any other kind a NodeSelectActivity host and
    * an optional listener.
    */
   public final void handleResult(JSONObject resp, long newState) {
      Object payload = this.payload;
      Object host = this.host;
      switch (this.kind) {
         case 0:
            // Free trial start response.
            try {
               // A null response, or one without a code, does nothing here, but the finally block
               // still completes the task.
               if (resp != null && resp.has("code")) {
                  int code = resp.optInt("code");
                  if (code == 200) {
                     JSONObject msg = resp.getJSONObject("msg");
                     // On 200 both trial fields must be present; otherwise nothing is stored and
                     // the callback is not invoked. A missing or non-object msg throws
                     // JSONException, which is caught below.
                     if (msg.has("freeTrialStartedAt") && msg.has("freeTrialDuration")) {
                        AppHelper helper = AppHelper.INSTANCE;
                        // Kept in AppHelper static fields, so later reads anywhere in the process
                        // see the new trial window.
                        AppHelper.trialStart = msg.getLong("freeTrialStartedAt");
                        AppHelper.trialDuration = msg.getLong("freeTrialDuration");
                        if (msg.has("userStateCode")) {
                           ((MainActivity) host).viewModel.setSelectedIndex(msg.optInt("userStateCode"));
                        }

                        ((Function0) payload).invoke();
                     }
                  } else if (code == 203) {
                     AppHelper helper = AppHelper.INSTANCE;
                     String text = ((MainActivity) host).getString(R.string.trial_expired);
                     Intrinsics.checkNotNullExpressionValue("getString(...)", text);
                     AppHelper.showToastOnUi(text, (MainActivity) host);
                  } else if (code != 201) {
                     if (code == 401) {
                        AppHelper helper = AppHelper.INSTANCE;
                        String text = ((MainActivity) host).getString(R.string.please_update_version);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", text);
                        AppHelper.showToastOnUi(text, (MainActivity) host);
                     } else {
                        AppHelper helper = AppHelper.INSTANCE;
                        String text = ((MainActivity) host).getString(R.string.network_error);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", text);
                        AppHelper.showToastOnUi(text, (MainActivity) host);
                     }
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               // Runs on every exit from the try, exceptions included, so the
               // START_FREE_TRIAL_REQUEST task is released.
               LifecycleScopeUtils.completeTask((MainActivity) host, "START_FREE_TRIAL_REQUEST");
            }
            return;
         case 1: {
            // Node selection response.
            NodeSelectActivity activity = (NodeSelectActivity) host;
            // Mask runnable 9 is posted before the code is checked, so it runs for success and
            // failure alike.
            activity.runOnUiThread(new NodeMaskRunnable(activity, 9));
            Integer code = null;
            // optInt yields 0 when the key is missing, so a response without a code fails like a
            // null one and shows the login toast.
            if (resp != null) {
               code = resp.optInt("code");
            }

            if (code == null || code.intValue() != 200) {
               AppHelper helper = AppHelper.INSTANCE;
               String text = activity.getString(R.string.login_for_speed);
               Intrinsics.checkNotNullExpressionValue("getString(...)", text);
               AppHelper.showToastOnUi(text, activity);
            } else {
               String nodeName = (String) payload;
               Intrinsics.checkNotNullExpressionValue("$newSelectedNodeName", nodeName);
               activity.selectNodeByName(nodeName);
               // Success selects the node named by payload, then posts runnable 10 and calls
               // stopIfRunning. Unlike the other two branches, this one completes no lifecycle
               // task.
               activity.runOnUiThread(new NodeMaskRunnable(activity, 10));
               activity.stopIfRunning();
            }
            return;
         }
         default:
            // Node update response.
            try {
               if (resp != null) {
                  try {
                     // A missing code reads as 0 and matches no branch. Codes 208 and 400 show the
                     // same no-plan toast, and codes not listed are ignored.
                     int code = resp.optInt("code", 0);
                     if (code == 208) {
                        AppHelper helper = AppHelper.INSTANCE;
                        String text = ((NodeSelectActivity) host).getString(R.string.no_plan_exist);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", text);
                        AppHelper.showToastOnUi(text, (NodeSelectActivity) host);
                     } else if (code == 209) {
                        AppHelper helper = AppHelper.INSTANCE;
                        String text = ((NodeSelectActivity) host).getString(R.string.plan_expired);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", text);
                        AppHelper.showToastOnUi(text, (NodeSelectActivity) host);
                     } else if (code == 200) {
                        ((NodeSelectActivity) host).filterNodes();
                        AppHelper helper = AppHelper.INSTANCE;
                        String text = ((NodeSelectActivity) host).getString(R.string.node_update_success);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", text);
                        AppHelper.showToastOnUi(text, (NodeSelectActivity) host);
                        // payload may be null for this kind, so the callback is optional.
                        if ((Function0) payload != null) {
                           ((Function0) payload).invoke();
                        }
                     } else if (code == 204) {
                        Activity activity = (NodeSelectActivity) host;
                        activity.runOnUiThread(new NodeMaskRunnable((NodeSelectActivity) host, 11));
                     } else if (code == 400) {
                        AppHelper helper = AppHelper.INSTANCE;
                        String text = ((NodeSelectActivity) host).getString(R.string.no_plan_exist);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", text);
                        AppHelper.showToastOnUi(text, (NodeSelectActivity) host);
                     }
                  } catch (Exception e) {
                     // Errors from the branches above, including the UI calls, are printed and
                     // reported with the device id; the finally block still runs.
                     e.printStackTrace();
                     AppHelper helper = AppHelper.INSTANCE;
                     AppHelper.reportError(AppHelper.getDeviceId(), "error at: MainActivity -> getNodes. message: " + e.getMessage());
                  }
               }
            } finally {
               // Completes the updateNode task even when resp is null.
               LifecycleScopeUtils.completeTask((NodeSelectActivity) host, "updateNode");
            }
            return;
      }
   }

   public ResponseHandler(int kind, Object host, Object payload) {
      // Arity 2 for the Kotlin Lambda base, matching invoke's two arguments.
      super(2);
      this.kind = kind;
      this.host = host;
      this.payload = payload;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      Unit unit = Unit.INSTANCE;
      Object payload = this.payload;
      Object host = this.host;
      switch (this.kind) {
         case 0:
            this.handleResult((JSONObject) first, ((Number) second).longValue());
            return unit;
         case 1:
            this.handleResult((JSONObject) first, ((Number) second).longValue());
            return unit;
         case 2:
            // Kind 2 reaches handleResult's default branch, the node update handler.
            this.handleResult((JSONObject) first, ((Number) second).longValue());
            return unit;
         case 3: {
            // Collects each element into the array at the running index.
            Unit ignored = (Unit) first;
            // host must be a CoroutineContext array and payload an IntRef counter. The array needs
            // a slot for every call made, or the write past its end throws.
            CoroutineContext.Element element = (CoroutineContext.Element) second;
            Intrinsics.checkNotNullParameter("<anonymous parameter 0>", ignored);
            Intrinsics.checkNotNullParameter("element", element);
            ((CoroutineContext[]) host)[((Ref.IntRef) payload).element++] = element;
            return unit;
         }
         default: {
            Object firstItem = first;
            Object secondItem = second;
            // Returns a boxed Boolean that is true only when first matches host and second matches
            // payload.
            return Intrinsics.areEqual(firstItem, host) && Intrinsics.areEqual(secondItem, payload);
         }
      }
   }
}
