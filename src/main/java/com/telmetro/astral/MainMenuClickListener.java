/*
 * Handles clicks for MainActivity: each instance stores an action code and the activity, and the
 * code alone picks what onClick does. Code 0 drives the connect button, reading the service state
 * and selected index from the activity's view model and then showing a toast, starting a visitor
 * trial, posting a free-trial request or calling prepareVpn. Most other codes open a screen with
 * an explicit Intent; code 2 slides the side menu, code 11 shows a confirm dialog, and any
 * unmatched code opens a stored website address or a built-in default.
 */
package com.telmetro.astral;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.telmetro.astral.ui.FeedbackActivity;
import com.telmetro.astral.ui.FqaActivity;
import com.telmetro.astral.ui.LoginActivity;
import com.telmetro.astral.ui.MainActivity;
import com.telmetro.astral.ui.ModeSelectActivity;
import com.telmetro.astral.ui.NodeSelectActivity;
import com.telmetro.astral.ui.ReferCodeActivity;
import com.telmetro.astral.ui.RegisterActivity;
import com.telmetro.astral.ui.SelectPlanActivity;
import com.telmetro.astral.ui.WebActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainMenuClickListener implements View.OnClickListener {
    /**
     * Read on every click; only 0 to 13 have their own case, and any other value, negative
     * included, takes the default website branch.
     */
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String website;
        int i = 0;
        MainViewModel mainViewModel2 = null;
        String userId;
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity);
                MainViewModel mainViewModel3 = mainActivity.viewModel;
                if (mainViewModel3 == null) {
                    mainViewModel3 = null;
                }
                // A RUNNING service sends the click to AppHelper.handleExpiredPlan with no further
                // checks; only STOPPED reaches the index checks below.
                if (mainViewModel3.getServiceState().getValue() == ConnectionState.RUNNING) {
                    AppHelper appHelper = AppHelper.INSTANCE;
                    AppHelper.handleExpiredPlan(mainActivity);
                    return;
                }
                MainViewModel mainViewModel4 = mainActivity.viewModel;
                if (mainViewModel4 == null) {
                    mainViewModel4 = null;
                }
                if (mainViewModel4.getServiceState().getValue() == ConnectionState.STOPPED) {
                    MainViewModel mainViewModel5 = mainActivity.viewModel;
                    if (mainViewModel5 == null) {
                        mainViewModel5 = null;
                    }
                    // The selected index picks the branch: 0 visitor trial, 1 subscription check
                    // then connect, 2 trial-expired toast, 6 and 8 VIP toasts, and any other
                    // value, such as 3, 4 or 5, the node check then prepareVpn, with an extra
                    // free-trial path for 3.
                    int intValue = ((Number) mainViewModel5.selectedIndex.getValue()).intValue();
                    if (intValue == 0) {
                        MainViewModel mainViewModel6 = mainActivity.viewModel;
                        if (mainViewModel6 != null) {
                            mainViewModel2 = mainViewModel6;
                        }
                        String selectedNodeName = mainViewModel2.getSelectedNodeName();
                        // An empty node name stops the flow with a toast, so neither the UI
                        // runnable nor the trial call runs without a chosen node.
                        if (selectedNodeName.length() == 0) {
                            AppHelper appHelper2 = AppHelper.INSTANCE;
                            String string = mainActivity.getString(R.string.please_select_node);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                            AppHelper.showToastOnUi(string, mainActivity);
                            return;
                        }
                        // runOnUiThread runs the MenuRunnable at once when already on the main
                        // thread, so it happens before the trial call that follows.
                        mainActivity.runOnUiThread(new MenuRunnable(mainActivity, 10));
                        AppHelper appHelper3 = AppHelper.INSTANCE;
                        try {
                            AppHelper.startVisitorTrial(new ConnectTask(mainActivity, selectedNodeName, false));
                        } catch (JSONException e) {
                            // rethrow passes the JSONException on unchecked instead of wrapping
                            // it, so callers see the original exception type.
                            throw rethrow(e);
                        }
                        return;
                    } else if (intValue != 1) {
                        if (intValue == 2) {
                            AppHelper appHelper4 = AppHelper.INSTANCE;
                            String string2 = mainActivity.getString(R.string.visitor_trail_expired_pls_login);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string2);
                            AppHelper.showToastOnUi(string2, mainActivity);
                            return;
                        } else if (intValue != 6) {
                            if (intValue != 8) {
                                MainViewModel mainViewModel7 = mainActivity.viewModel;
                                if (mainViewModel7 == null) {
                                    mainViewModel7 = null;
                                }
                                // Same empty-node guard as index 0, applied before both the
                                // free-trial path and prepareVpn.
                                if (mainViewModel7.getSelectedNodeName().length() == 0) {
                                    AppHelper appHelper5 = AppHelper.INSTANCE;
                                    String string3 = mainActivity.getString(R.string.please_select_node);
                                    Intrinsics.checkNotNullExpressionValue("getString(...)", string3);
                                    AppHelper.showToastOnUi(string3, mainActivity);
                                    return;
                                }
                                MainViewModel mainViewModel8 = mainActivity.viewModel;
                                if (mainViewModel8 == null) {
                                    mainViewModel8 = null;
                                }
                                // Only index 3 with AppHelper.trialStart equal to 0 takes the
                                // free-trial request path; index 3 with a nonzero trialStart, and
                                // indexes such as 4 or 5, go straight to prepareVpn.
                                if (((Number) mainViewModel8.selectedIndex.getValue()).intValue() == 3) {
                                    AppHelper appHelper6 = AppHelper.INSTANCE;
                                    if (AppHelper.trialStart == 0) {
                                        VerifyCallback verifyCallback = new VerifyCallback(i, mainActivity, false);
                                        // The user id comes from the activity's user MMKV store
                                        // under USER_VERIFY_USER_ID; a missing store yields null.
                                        MMKV mmkv = mainActivity.getUserStore();
                                        if (mmkv != null) {
                                            userId = mmkv.decodeString("USER_VERIFY_USER_ID");
                                        } else {
                                            userId = null;
                                        }
                                        // With a null or blank user id no request is sent and the
                                        // method still returns below, so such a click neither
                                        // posts the request nor calls prepareVpn.
                                        if (userId != null && !StringUtils.isBlank(userId)) {
                                            String deviceId = AppHelper.getDeviceId();
                                            // A loading indicator is posted to the UI thread and
                                            // the request tag is added to AppHelper.activeRequests
                                            // before the post.
                                            mainActivity.runOnUiThread(new ShowLoadingRunnable(mainActivity, 2));
                                            AppHelper.activeRequests.add("START_FREE_TRIAL_REQUEST");
                                            // Request body with userId, deviceId and the fixed
                                            // deviceType; a JSONException from put is rethrown
                                            // unchecked.
                                            JSONObject jSONObject = new JSONObject();
                                            try {
                                                jSONObject.put("userId", userId);
                                                jSONObject.put("deviceId", deviceId);
                                                jSONObject.put("deviceType", "Android");
                                            } catch (JSONException e) {
                                                throw rethrow(e);
                                            }
                                            // The reply goes to the ResponseHandler, which holds
                                            // the activity and the VerifyCallback built above, not
                                            // to this listener.
                                            ApiClient.postJson("/comet/startFreeTrialV3", jSONObject, new ResponseHandler(i, mainActivity, verifyCallback), 4);
                                        }
                                        return;
                                    }
                                }
                                // Reached once a node is selected for any index other than 0, 1,
                                // 2, 6 and 8, except index 3 while trialStart is 0.
                                mainActivity.prepareVpn();
                                return;
                            }
                            // Index 8 only shows the renew-VIP toast; no connection is attempted.
                            AppHelper appHelper12 = AppHelper.INSTANCE;
                            String string10 = mainActivity.getString(R.string.renew_vip_for_speed);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string10);
                            AppHelper.showToastOnUi(string10, mainActivity);
                            return;
                        } else {
                            // Index 6 only shows the enable-VIP toast; no connection is attempted.
                            AppHelper appHelper8 = AppHelper.INSTANCE;
                            String string4 = mainActivity.getString(R.string.enable_vip_for_speed);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string4);
                            AppHelper.showToastOnUi(string4, mainActivity);
                            return;
                        }
                    } else {
                        AppHelper appHelper9 = AppHelper.INSTANCE;
                        // An expired subscription at index 1 moves the selection to 2 and shows
                        // the trial-expired toast; the next click on a stopped service then lands
                        // in the index 2 branch and shows only that toast.
                        if (AppHelper.isSubscriptionExpired()) {
                            MainViewModel mainViewModel9 = mainActivity.viewModel;
                            if (mainViewModel9 != null) {
                                mainViewModel2 = mainViewModel9;
                            }
                            mainViewModel2.setSelectedIndex(2);
                            String string5 = mainActivity.getString(R.string.visitor_trail_expired_pls_login);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string5);
                            AppHelper.showToastOnUi(string5, mainActivity);
                            return;
                        }
                        MainViewModel mainViewModel10 = mainActivity.viewModel;
                        if (mainViewModel10 == null) {
                            mainViewModel10 = null;
                        }
                        // An unexpired index 1 still needs a node name before prepareVpn, like the
                        // other connect paths.
                        if (mainViewModel10.getSelectedNodeName().length() == 0) {
                            String string6 = mainActivity.getString(R.string.please_select_node);
                            Intrinsics.checkNotNullExpressionValue("getString(...)", string6);
                            AppHelper.showToastOnUi(string6, mainActivity);
                            return;
                        }
                        mainActivity.prepareVpn();
                        return;
                    }
                } else {
                    // Service states other than RUNNING and STOPPED make the click do nothing.
                    return;
                }
            case 1:
                MainActivity mainActivity2 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity2);
                Intent intent = new Intent(mainActivity2, ModeSelectActivity.class);
                // The modes are copied into a new ArrayList, which is Serializable, so the intent
                // carries a snapshot under modeList.
                intent.putExtra("modeList", new ArrayList(AppHelper.modes));
                mainActivity2.startActivity(intent);
                return;
            case 2:
                MainActivity mainActivity3 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity3);
                ((FrameLayout) mainActivity3.findViewById(R.id.main_view_mask_view)).setVisibility(0);
                // The mask was just made visible (0 is View.VISIBLE); the container then animates
                // its translationX from 0 to -220 dp over 500 ms, shifting it left, and dpToPx
                // keeps that distance the same at any screen density.
                View findViewById = mainActivity3.findViewById(R.id.side_menu_container);
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(findViewById, "translationX", mainActivity3.dpToPx(0.0f), mainActivity3.dpToPx(-220.0f));
                Intrinsics.checkNotNullExpressionValue("ofFloat(...)", ofFloat);
                ofFloat.setDuration(500L);
                ofFloat.start();
                return;
            case 3:
                MainActivity mainActivity4 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity4);
                // Cases 3 and 4 do the same thing: post a MenuRunnable with code 9 to the UI
                // thread.
                mainActivity4.runOnUiThread(new MenuRunnable(mainActivity4, 9));
                return;
            case 4:
                MainActivity mainActivity5 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity5);
                mainActivity5.runOnUiThread(new MenuRunnable(mainActivity5, 9));
                return;
            case 5:
                MainActivity mainActivity6 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity6);
                mainActivity6.startActivity(new Intent(mainActivity6, FqaActivity.class));
                return;
            case 6:
                MainActivity mainActivity7 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity7);
                mainActivity7.startActivity(new Intent(mainActivity7, WebActivity.class));
                return;
            case 7:
                MainActivity mainActivity8 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity8);
                MainViewModel mainViewModel11 = mainActivity8.viewModel;
                if (mainViewModel11 == null) {
                    mainViewModel11 = null;
                }
                // The plan screen opens at once for index 6, 4, 3, 5 or 8; for any other index
                // only when AppHelper.isPlanExpiringSoon() is true, so index 0 with a plan not
                // expiring soon makes the click do nothing.
                if (((Number) mainViewModel11.selectedIndex.getValue()).intValue() != 6) {
                    MainViewModel mainViewModel12 = mainActivity8.viewModel;
                    if (mainViewModel12 == null) {
                        mainViewModel12 = null;
                    }
                    if (((Number) mainViewModel12.selectedIndex.getValue()).intValue() != 4) {
                        MainViewModel mainViewModel13 = mainActivity8.viewModel;
                        if (mainViewModel13 == null) {
                            mainViewModel13 = null;
                        }
                        if (((Number) mainViewModel13.selectedIndex.getValue()).intValue() != 3) {
                            MainViewModel mainViewModel14 = mainActivity8.viewModel;
                            if (mainViewModel14 == null) {
                                mainViewModel14 = null;
                            }
                            if (((Number) mainViewModel14.selectedIndex.getValue()).intValue() != 5) {
                                MainViewModel mainViewModel15 = mainActivity8.viewModel;
                                if (mainViewModel15 != null) {
                                    mainViewModel2 = mainViewModel15;
                                }
                                if (((Number) mainViewModel2.selectedIndex.getValue()).intValue() != 8) {
                                    AppHelper appHelper10 = AppHelper.INSTANCE;
                                    if (!AppHelper.isPlanExpiringSoon()) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                mainActivity8.startActivity(new Intent(mainActivity8, SelectPlanActivity.class));
                return;
            case 8:
                MainActivity mainActivity9 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity9);
                mainActivity9.startActivity(new Intent(mainActivity9, FeedbackActivity.class));
                return;
            case 9:
                MainActivity mainActivity10 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity10);
                mainActivity10.startActivity(new Intent(mainActivity10, LoginActivity.class));
                return;
            case 10:
                MainActivity mainActivity11 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity11);
                mainActivity11.startActivity(new Intent(mainActivity11, RegisterActivity.class));
                return;
            case 11:
                MainActivity mainActivity12 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity12);
                String string7 = mainActivity12.getString(R.string.function_description);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string7);
                String string8 = mainActivity12.getString(R.string.pac_function_description);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string8);
                String string9 = mainActivity12.getString(R.string.confirm);
                Intrinsics.checkNotNullExpressionValue("getString(...)", string9);
                // Shows a confirm dialog with the title, message and button text read above,
                // passing a DialogCallback with code 2.
                DialogHelper.showConfirmDialog(mainActivity12, string7, string8, string9, new DialogCallback(mainActivity12, 2));
                return;
            case 12:
                MainActivity mainActivity13 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity13);
                mainActivity13.startActivity(new Intent(mainActivity13, ReferCodeActivity.class));
                return;
            case 13:
                MainActivity mainActivity14 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity14);
                mainActivity14.startActivity(new Intent(mainActivity14, NodeSelectActivity.class));
                return;
            default:
                MainActivity mainActivity15 = this.activity;
                Intrinsics.checkNotNullParameter("this$0", mainActivity15);
                AppHelper appHelper11 = AppHelper.INSTANCE;
                // A null or blank DEFAULT_WEBSITE falls back to the built-in address, so openUrl
                // is never given an empty string.
                website = AppHelper.getSettingsStore().decodeString("DEFAULT_WEBSITE");
                AppHelper.openUrl(mainActivity15, (website == null || StringUtils.isBlank(website)) ? "https://www.vpn-portal.example" : website);
                return;
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same exception object is thrown; the
        // RuntimeException return type lets callers write throw rethrow(e) so the compiler sees
        // the branch end.
        throw (T) thrown;
    }
}
