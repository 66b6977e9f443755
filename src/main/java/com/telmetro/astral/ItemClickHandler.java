/*
 * Serves item clicks for four list screens, picked by kind at construction. Kind 0 casts the host
 * to DevicesManageActivity and asks to confirm logging out the clicked device. Kind 1 dispatches a
 * MainActivity menu entry by its code. Kind 2 selects a node in NodeSelectActivity. Any other kind
 * opens the payment-method dialog in SelectPlanActivity. In each case position indexes a list held
 * by the host or by AppHelper. All code runs inside one try, and any Throwable, checked JSON
 * errors included, leaves onItemClick unchanged through rethrowUnchecked.
 */
package com.telmetro.astral;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telmetro.astral.beans.DeviceCardBean;
import com.telmetro.astral.beans.PlanCardBean;
import com.telmetro.astral.ui.AboutMeActivity;
import com.telmetro.astral.ui.DevicesManageActivity;
import com.telmetro.astral.ui.LoginActivity;
import com.telmetro.astral.ui.MainActivity;
import com.telmetro.astral.ui.NodeSelectActivity;
import com.telmetro.astral.ui.ProfileActivity;
import com.telmetro.astral.ui.ReferCodeActivity;
import com.telmetro.astral.ui.SelectPlanActivity;
import com.telmetro.astral.ui.WebActivity;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Must match the runtime type of host; a mismatch makes the cast in the chosen branch throw
     * ClassCastException.
     */
    public final int kind;
    public final RootActivity host;

    public ItemClickHandler(RootActivity activity, int kind) {
        this.kind = kind;
        this.host = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long j) {
        try {
            int i = this.kind;
            Object obj = null;
            RootActivity baseActivity = this.host;
            switch (i) {
                // Stores the clicked card's device id in the activity's cachedText before the
                // dialog opens, then builds the confirm dialog with a LogoutDeviceAction of kind 1
                // bound to the same activity.
                case 0: {
                    DevicesManageActivity activity = (DevicesManageActivity) baseActivity;
                    int initialCode = DevicesManageActivity.initialCode;
                    Intrinsics.checkNotNullParameter("this$0", activity);
                    Object item = activity.devices.get(position);
                    Intrinsics.checkNotNullExpressionValue("get(...)", item);
                    DeviceCardBean deviceCardBean = (DeviceCardBean) item;
                    activity.cachedText = deviceCardBean.getDeviceId();
                    boolean currentDevice = deviceCardBean.isCurrentDevice();
                    AppHelper appHelper = AppHelper.INSTANCE;
                    // The message text depends on whether the clicked card is the current device.
                    String string = activity.getString(currentDevice ? R.string.confirm_logout_this_device : R.string.confirm_logout_that_device);
                    Intrinsics.checkNotNull(string);
                    AppHelper.showConfirmDialogDefault(activity, string, true, R.string.confirm, R.string.cancel, 32).setOnConfirmListener(new LogoutDeviceAction(activity, 1));
                    break;
                }
                // Each menu entry is a Map whose "code" value picks the action.
                // Intrinsics.areEqual is a null-safe equals, so a missing code simply matches
                // nothing.
                case 1: {
                    MainActivity mainActivity = (MainActivity) baseActivity;
                    Intrinsics.checkNotNullParameter("this$0", (Object) mainActivity);

                    Map map = (Map) mainActivity.menuItems.get(position);
                    Object menuCode = map.get("code");
                    // Posted for every click, before the code is checked, so it also runs for
                    // codes that match no branch.
                    mainActivity.runOnUiThread(new MenuRunnable(mainActivity, 9));
                    if (Intrinsics.areEqual(menuCode, "LOGIN")) {
                        mainActivity.startActivity(new Intent(mainActivity, LoginActivity.class));
                    } else if (Intrinsics.areEqual(menuCode, "PLANS")) {
                        mainActivity.startActivity(new Intent(mainActivity, SelectPlanActivity.class));
                    } else if (Intrinsics.areEqual(menuCode, "PROFILE")) {
                        mainActivity.startActivity(new Intent(mainActivity, ProfileActivity.class));
                    } else if (Intrinsics.areEqual(menuCode, "REFER")) {
                        // Opens the refer screen only when the user store holds a non-empty
                        // VERIFIED_ADDRESS; a missing store, a null value or an empty value gives
                        // the please-login toast. REFER_CODE below opens the same screen without
                        // this check.
                        MMKV mmkv = mainActivity.getUserStore();
                        if (mmkv != null) obj = mmkv.decodeString("VERIFIED_ADDRESS");
                        if (obj != null && !StringUtils.isEmpty((String) obj)) {
                            mainActivity.startActivity(new Intent(mainActivity, ReferCodeActivity.class));
                        } else {
                            AppHelper appHelper = AppHelper.INSTANCE;
                            String string = mainActivity.getString(R.string.please_login);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                            AppHelper.showToastOnUi(string, mainActivity);
                        }
                    } else if (Intrinsics.areEqual(menuCode, "WEBSITE")) {
                        mainActivity.startActivity(new Intent(mainActivity, WebActivity.class));
                    } else if (Intrinsics.areEqual(menuCode, "CONNECTION")) {
                        AppHelper appHelper = AppHelper.INSTANCE;
                        // A null or empty DEFAULT_WEBSITE in the settings store falls back to the
                        // built-in default. The address is then opened with a plain ACTION_VIEW
                        // intent instead of an in-app screen.
                        String string = AppHelper.getSettingsStore().decodeString("DEFAULT_WEBSITE");
                        if (string == null || StringUtils.isEmpty(string)) {
                            string = "https://www.site.example";
                        }
                        Uri uri = Uri.parse(string);
                        Intrinsics.checkNotNullExpressionValue("parse(this)", uri);
                        mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    } else if (Intrinsics.areEqual(menuCode, "ABOUT_ME")) {
                        mainActivity.startActivity(new Intent(mainActivity, AboutMeActivity.class));
                    } else if (Intrinsics.areEqual(menuCode, "DEVICE_MANAGE")) {
                        mainActivity.startActivity(new Intent(mainActivity, DevicesManageActivity.class));
                    } else if (Intrinsics.areEqual(menuCode, "REFER_CODE")) {
                        mainActivity.startActivity(new Intent(mainActivity, ReferCodeActivity.class));
                    } else {
                        // Codes other than the ones listed do nothing beyond the runnable posted
                        // above.
                        if (Intrinsics.areEqual(menuCode, "CHECK_UPDATE")) {
                            mainActivity.checkLatestVersion(true);
                        }
                    }
                    break;
                }
                // Reads the node name at position from filteredNodes, so the position must index
                // the filtered array, not the full node list.
                case 2: {
                    NodeSelectActivity activity = (NodeSelectActivity) baseActivity;
                    Intrinsics.checkNotNullParameter("this$0", activity);

                    String nodeName = activity.filteredNodes.getJSONObject(position).optString("name");
                    // org.json's optString returns an empty string for a missing key, so a node
                    // without a name takes the toast branch.
                    if (nodeName == null || nodeName.length() == 0) {
                        AppHelper appHelper = AppHelper.INSTANCE;
                        String string = activity.getString(R.string.server_does_not_exist);
                        Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                        AppHelper.showToastOnUi(string, activity);
                    } else {
                        MainViewModel appState = activity.appState;
                        int state;
                        if (appState != null) {
                            obj = appState;
                        } else {
                            obj = null;
                        }
                        state = ((Number) ((MainViewModel) obj).selectedIndex.getValue()).intValue();
                        // A selectedIndex of 0 starts a visitor trial and passes the node name to
                        // a ResponseHandler of kind 1. Any other value selects the node at once,
                        // posts NodeMaskRunnable kind 8 and calls stopIfRunning.
                        if (state == 0) {
                            activity.runOnUiThread(new NodeMaskRunnable(activity, 7));
                            AppHelper appHelper = AppHelper.INSTANCE;
                            AppHelper.startVisitorTrial(new ResponseHandler(1, activity, nodeName));
                        } else {
                            activity.selectNodeByName(nodeName);
                            activity.runOnUiThread(new NodeMaskRunnable(activity, 8));
                            activity.stopIfRunning();
                        }
                    }
                    break;
                }
                // Reacts only when the clicked view's id is R.id.purchase_btn; any other id falls
                // through to break.
                default: {
                    SelectPlanActivity activity = (SelectPlanActivity) baseActivity;
                    Intrinsics.checkNotNullParameter("this$0", activity);
                    if (view.getId() == R.id.purchase_btn) {
                        AppHelper appHelper = AppHelper.INSTANCE;
                        // The plan list comes from AppHelper.planCards and is indexed
                        // by position.
                        List list = AppHelper.planCards;
                        Intrinsics.checkNotNull(list);
                        PlanCardBean planCardBean = (PlanCardBean) list.get(position);
                        // The plan is stored as selectedPlan before the login check, so it is set
                        // even when the login toast is shown instead of the dialog.
                        activity.selectedPlan = planCardBean;
                        MMKV sessionIdStore = AppHelper.getUserStore();
                        String sessionId = null;
                        if (sessionIdStore != null) {
                            sessionId = sessionIdStore.decodeString("USER_VERIFY_SESSION_ID");
                        }
                        String userId = null;
                        MMKV mmkv = AppHelper.getUserStore();
                        String email = null;
                        if (mmkv != null) {
                            email = mmkv.decodeString("USER_VERIFIED_EMAIL");
                        }
                        MMKV sessionStore = AppHelper.getUserStore();
                        if (sessionStore != null) {
                            userId = sessionStore.decodeString("USER_VERIFY_USER_ID");
                        }

                        // Requires the session id, verified email and user id from the user store
                        // all to be non-null and non-empty. A missing store leaves them null and
                        // leads to the login-to-purchase toast.
                        if (sessionId != null && !StringUtils.isEmpty(sessionId) && email != null && !StringUtils.isEmpty(email) && userId != null && !StringUtils.isEmpty(userId)) {
                            // The dialog is built once and reused, so container visibility and
                            // listeners reflect promotionsArray as it was on the first qualifying
                            // click.
                            if (activity.paymentDialog == null) {
                                Dialog dialog = new Dialog(activity);
                                activity.paymentDialog = dialog;
                                // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested
                                // before setContentView adds the content.
                                dialog.requestWindowFeature(1);
                                Dialog dialog2 = activity.paymentDialog;
                                Intrinsics.checkNotNull(dialog2);
                                dialog2.setCancelable(true);
                                Dialog dialog3 = activity.paymentDialog;
                                Intrinsics.checkNotNull(dialog3);
                                dialog3.setContentView(R.layout.dialog_payment_methods);
                                Dialog dialog4 = activity.paymentDialog;
                                Intrinsics.checkNotNull(dialog4);
                                Window window = dialog4.getWindow();
                                if (window != null) {
                                    // A transparent window background lets the layout's own shape
                                    // show instead of the default dialog frame.
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                Dialog dialog5 = activity.paymentDialog;
                                Intrinsics.checkNotNull(dialog5);
                                View cancelView = dialog5.findViewById(R.id.payment_method_cancel_btn);
                                Intrinsics.checkNotNullExpressionValue("findViewById(...)", cancelView);
                                activity.cancelBtn = (TextView) cancelView;
                                Dialog dialog6 = activity.paymentDialog;
                                Intrinsics.checkNotNull(dialog6);
                                View confirmView = dialog6.findViewById(R.id.payment_method_confirm_btn);
                                Intrinsics.checkNotNullExpressionValue("findViewById(...)", confirmView);
                                activity.confirmBtn = (TextView) confirmView;

                                View cancelButton = activity.cancelBtn == null ? null : activity.cancelBtn;
                                // Cancel and confirm get PlanSelectListener kinds 0 and 1, bound
                                // to the same activity.
                                PlanSelectListener planSelectListener = new PlanSelectListener(activity, 0);
                                cancelButton.setOnClickListener(planSelectListener);

                                View paySelectBtn = activity.confirmBtn == null ? null : activity.confirmBtn;
                                planSelectListener = new PlanSelectListener(activity, 1);
                                paySelectBtn.setOnClickListener(planSelectListener);

                                Dialog plansDialog = activity.paymentDialog;
                                Intrinsics.checkNotNull(plansDialog);
                                // The four radio images are kept on the activity; they get their
                                // click listeners after the containers are set up.
                                View alipayViewSelect = plansDialog.findViewById(R.id.alipay_radio);
                                Intrinsics.checkNotNull(alipayViewSelect);
                                activity.alipayRadio = (ImageView) alipayViewSelect;

                                Dialog plansDialog2 = activity.paymentDialog;
                                Intrinsics.checkNotNull(plansDialog2);
                                View wechatPayViewSelect = plansDialog2.findViewById(R.id.wechatpay_radio);
                                Intrinsics.checkNotNull(wechatPayViewSelect);
                                activity.wechatPayRadio = (ImageView) wechatPayViewSelect;

                                Dialog plansDialog3 = activity.paymentDialog;
                                Intrinsics.checkNotNull(plansDialog3);
                                View visaPayViewSelect = plansDialog3.findViewById(R.id.visa_pay_radio);
                                Intrinsics.checkNotNull(visaPayViewSelect);
                                activity.visaPayRadio = (ImageView) visaPayViewSelect;

                                Dialog plansDialog4 = activity.paymentDialog;
                                Intrinsics.checkNotNull(plansDialog4);
                                View usdtPayViewSelect = plansDialog4.findViewById(R.id.usdt_pay_radio);
                                Intrinsics.checkNotNull(usdtPayViewSelect);
                                activity.usdtPayRadio = (ImageView) usdtPayViewSelect;

                                Dialog plansDialog5 = activity.paymentDialog;
                                Intrinsics.checkNotNull(plansDialog5);
                                View wechatContainer = plansDialog5.findViewById(R.id.wechatpay_container);
                                Intrinsics.checkNotNull(wechatContainer);
                                ((ConstraintLayout) wechatContainer).setVisibility(8);

                                Dialog plansDialog6 = activity.paymentDialog;
                                Intrinsics.checkNotNull(plansDialog6);
                                View visaContainer = plansDialog6.findViewById(R.id.visa_pay_container);
                                Intrinsics.checkNotNull(visaContainer);
                                ((ConstraintLayout) visaContainer).setVisibility(8);

                                Dialog plansDialog7 = activity.paymentDialog;
                                Intrinsics.checkNotNull(plansDialog7);
                                View usdtContainer = plansDialog7.findViewById(R.id.usdt_pay_container);
                                Intrinsics.checkNotNull(usdtContainer);
                                ((ConstraintLayout) usdtContainer).setVisibility(8);

                                JSONArray promotionsArray = activity.promotionsArray;
                                // A null promotionsArray counts as length 0, so the loop is
                                // skipped and the three hidden containers stay hidden.
                                int length = promotionsArray == null ? 0 : promotionsArray.length();
                                for (int index = 0; index < length; index++) {
                                    JSONArray promotionsArray1 = activity.promotionsArray;
                                    if (promotionsArray1 == null) {
                                        promotionsArray1 = null;
                                    }
                                    String method = promotionsArray1.getString(index);
                                    if (method != null) {
                                        // Each entry is matched against four method strings, and a
                                        // match makes that method's container visible. Unknown
                                        // strings are ignored, and a repeated entry just sets
                                        // VISIBLE again.
                                        switch (method) {
                                            case "alipay":
                                                Dialog payDialogMethods = activity.paymentDialog;
                                                Intrinsics.checkNotNull(payDialogMethods);
                                                View alipayMethod = payDialogMethods.findViewById(R.id.alipay_container);
                                                Intrinsics.checkNotNull(alipayMethod);
                                                ((ConstraintLayout) alipayMethod).setVisibility(0);
                                                break;
                                            case "card":
                                                Dialog payDialogMethods2 = activity.paymentDialog;
                                                Intrinsics.checkNotNull(payDialogMethods2);
                                                View cardMethod = payDialogMethods2.findViewById(R.id.visa_pay_container);
                                                Intrinsics.checkNotNull(cardMethod);
                                                ((ConstraintLayout) cardMethod).setVisibility(0);
                                                break;
                                            case "usdt":
                                                Dialog payDialogMethods3 = activity.paymentDialog;
                                                Intrinsics.checkNotNull(payDialogMethods3);
                                                View usdtMethod = payDialogMethods3.findViewById(R.id.usdt_pay_container);
                                                Intrinsics.checkNotNull(usdtMethod);
                                                ((ConstraintLayout) usdtMethod).setVisibility(0);
                                                break;
                                            case "wechat_pay":
                                                Dialog payDialogMethods4 = activity.paymentDialog;
                                                Intrinsics.checkNotNull(payDialogMethods4);
                                                View wechatMethod = payDialogMethods4.findViewById(R.id.wechatpay_container);
                                                Intrinsics.checkNotNull(wechatMethod);
                                                ((ConstraintLayout) wechatMethod).setVisibility(0);
                                                break;
                                        }
                                    }
                                }

                                // The first radio is drawn as selected by default. The radios get
                                // PlanSelectListener kinds 2 to 5, and each listener is attached
                                // only if its view is non-null.
                                View alipayRadioView = activity.alipayRadio;
                                if (alipayRadioView != null) {
                                    alipayRadioView.setBackgroundResource(R.drawable.ic_radio_selected);
                                    View alipayRadioView2 = activity.alipayRadio;
                                    Intrinsics.checkNotNull(alipayRadioView2);
                                    alipayRadioView2.setOnClickListener(new PlanSelectListener(activity, 2));
                                }

                                View wechatPayViewSelect2 = activity.wechatPayRadio;
                                if (wechatPayViewSelect2 != null) {
                                    wechatPayViewSelect2.setOnClickListener(new PlanSelectListener(activity, 3));
                                }

                                View visaPayViewSelect2 = activity.visaPayRadio;
                                if (visaPayViewSelect2 != null) {
                                    visaPayViewSelect2.setOnClickListener(new PlanSelectListener(activity, 4));
                                }

                                View usdtPayRadioView = activity.usdtPayRadio;
                                if (usdtPayRadioView != null) {
                                    usdtPayRadioView.setOnClickListener(new PlanSelectListener(activity, 5));
                                }
                            }

                            // Shown on every qualifying click, whether the dialog was just built
                            // or reused.
                            Dialog dialog7 = activity.paymentDialog;
                            Intrinsics.checkNotNull(dialog7);
                            dialog7.show();

                        } else {
                            // Also reached when the user store is absent, because all three values
                            // then stay null.
                            String string = activity.getString(R.string.login_to_purchase);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                            AppHelper.showToastOnUi(string, activity);
                        }
                    }
                    break;
                }
            }
        } catch (Throwable th) {
            // Passes the original Throwable on without wrapping, so a JSONException from the
            // org.json calls reaches the caller as thrown.
            throw rethrowUnchecked(th);
        }
    }
    /**
     * T is inferred as an unchecked type at the call site, so a checked Throwable passes the
     * compiler. The RuntimeException return type only lets the caller write throw; the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T) e;
    }
}
