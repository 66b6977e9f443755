/*
 * Handles a JSON server reply for the plan screen, with the branch fixed by kind at construction.
 * Kind 0 stores the payment method list on the activity and, once no tracked request remains,
 * hides the shared loading spinner. Any other kind reads a payment URL and opens it in a browser,
 * through a view intent, or in PaymentActivity, and then turns off the activity's payment loading.
 * invoke is the Function2 entry point that unpacks the two arguments.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Intent;
import android.net.Uri;

import com.telmetro.astral.ui.PaymentActivity;
import com.telmetro.astral.ui.SelectPlanActivity;

import java.lang.ref.Reference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles server responses for the plan screen; {@code kind} 0 handles the payment
 * methods list, any other value the payment sheet info.
 */
public final class SelectPlanCallback extends Lambda implements Function2 {
    public final int kind;
    public final SelectPlanActivity activity;

    public SelectPlanCallback(SelectPlanActivity activity, int kind) {
        // Arity 2 matches the two-argument invoke below.
        super(2);
        this.kind = kind;
        this.activity = activity;
    }

    public final void handleResponse(JSONObject result, long reqTime) {
        switch (kind) {
            case 0:
                try {
                    // A missing reply, or one without a code, is shown as a connection failure;
                    // the return still runs the finally block, so the request leaves the pending
                    // list.
                    if (result == null || !result.has("code")) {
                        AppHelper.showToastOnUi(
                                activity.getString(R.string.connect_fail),
                                activity
                        );
                        return;
                    }

                    // Any other code leaves promotionsArray unchanged and shows nothing.
                    if (result.optInt("code") == 200) {
                        // getJSONObject and getJSONArray throw if msg or paymentMethods is absent,
                        // and the catch reports that.
                        JSONObject msg = result.getJSONObject("msg");
                        JSONArray promotions = msg.getJSONArray("paymentMethods");
                        activity.promotionsArray = promotions;
                    }
                } catch (Exception e) {
                    AppHelper.reportError(AppHelper.getDeviceId(),
                            "error at: SelectPlanActivity -> getAvailablePaymentMethods. message: "
                            + e.getMessage());
                } finally {
                    // Close the loading dialog once no request is pending.
                    ArrayList pending = AppHelper.activeRequests;
                    // If the name is not in the list, remove leaves it unchanged; the spinner is
                    // hidden only when this was the last pending request, so other pending
                    // requests keep it up.
                    pending.remove("getAvailablePaymentMethods");
                    if (pending.isEmpty()) {
                        // A cleared reference or a null field skips the hide call, and the static
                        // field is set to null either way.
                        Reference dialogRef = LifecycleScopeUtils.spinnerRef;
                        if (dialogRef != null) {
                            ProgressSpinnerFragment dialog = (ProgressSpinnerFragment) dialogRef.get();
                            if (dialog != null) {
                                dialog.hideSpinner();
                            }
                        }
                        LifecycleScopeUtils.spinnerRef = null;
                    }
                }
                return;
            default:
                try {
                    // Unlike kind 0, a missing code returns without a toast, but finally still
                    // stops the payment loading.
                    if (result == null || !result.has("code")) {
                        return;
                    }

                    int code = result.optInt("code");
                    if (code != 200) {
                        // Code 201 asks the user to update the app; any other code that is not 200
                        // reports the payment method as unavailable.
                        if (code == 201) {
                            AppHelper.showToastOnUi(
                                    activity.getString(R.string.please_update_version),
                                    activity
                            );
                            return;
                        }
                        AppHelper.showToastOnUi(
                                activity.getString(R.string.payment_method_unavailable),
                                activity
                        );
                    } else if (!result.isNull("msg")) {
                        JSONObject msg = result.getJSONObject("msg");
                        // getString throws when payUrl is missing, which lands in the catch and
                        // shows the network error toast.
                        String payUrlStr = msg.getString("payUrl");

                        if (payUrlStr == null || StringUtils.isBlank(payUrlStr)) {
                            AppHelper.showToastOnUi(
                                    activity.getString(R.string.connect_fail),
                                    activity
                            );
                            return;
                        }

                        // Parse the action type (default to "activity" if not specified)
                        String action = msg.optString("action", "activity");

                        // "browser" hands the URL to openUrl and "intent" lets the system pick a
                        // handler; an absent or unknown action, like the default "activity", opens
                        // PaymentActivity with the URL under PAYMENT_URL.
                        if ("browser".equals(action)) {
                            AppHelper.openUrl(activity, payUrlStr);
                        } else if ("intent".equals(action)) {
                            Uri uri = Uri.parse(payUrlStr);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, PaymentActivity.class);
                            intent.putExtra("PAYMENT_URL", payUrlStr);
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelper.reportError(AppHelper.getDeviceId(),
                            "error at: SelectPlanActivity -> getPaymentSheetInfo. message: "
                            + e.getMessage());
                    AppHelper.showToastOnUi(
                            activity.getString(R.string.network_error),
                            activity
                    );
                } finally {
                    // Runs on every path of this branch, including the early returns and
                    // exceptions.
                    activity.showPaymentLoading(false);
                }
                return;
        }
    }

    @Override
    public final Object invoke(Object result, Object reqTime) {
        // reqTime must be a Number and result a JSONObject (or null), or the casts throw
        // ClassCastException here.
        handleResponse((JSONObject) result, ((Number) reqTime).longValue());
        return Unit.INSTANCE;
    }
}
