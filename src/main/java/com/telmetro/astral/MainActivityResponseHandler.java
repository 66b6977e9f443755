/*
 * Two-argument callback for MainActivity network responses. invoke casts its arguments to a JSON
 * payload and a number and passes them to handleResponse, which branches on the kind fixed at
 * construction. Kind 0 maps a node request's response code to a toast and then completes the
 * GET_NODES task. Kinds 1 and 2 show a message dialog on the UI thread, and every other kind
 * records an install report and may post a menu. Exceptions are reported or swallowed inside each
 * branch, while throwables that are not Exceptions are rethrown.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.telmetro.astral.ui.MainActivity;

import org.json.JSONObject;

public final class MainActivityResponseHandler extends Lambda implements Function2 {
    public final int kind;
    public final MainActivity activity;

    public MainActivityResponseHandler(MainActivity activity, int kind) {
        // Arity 2 matches Function2, whose invoke takes two arguments.
        super(2);
        this.kind = kind;
        this.activity = activity;
    }

    public final void handleResponse(JSONObject payload, long runAt) {
        int kind = this.kind;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                if (payload != null) {
                    try {
                        try {
                            // The code is read as a string and parsed again at each comparison. A
                            // missing key or a non-numeric value throws, and the catch below
                            // reports it under the getNodes tag.
                            String response = payload.getString("code");
                            Intrinsics.checkNotNull(response);
                            // Codes 208 and 400 show the no-plan toast, 209 shows the plan-expired
                            // toast, and 200 or any other code shows nothing. Example: a payload
                            // whose code is "209" reaches the second branch.
                            if (Integer.parseInt(response) == 208) {
                                AppHelper appHelper = AppHelper.INSTANCE;
                                String string = activity.getString(R.string.no_plan_exist);
                                Intrinsics.checkNotNullExpressionValue("getString(...)", string);
                                AppHelper.showToastOnUi(string, activity);
                            } else if (Integer.parseInt(response) == 209) {
                                AppHelper appHelper2 = AppHelper.INSTANCE;
                                String string2 = activity.getString(R.string.plan_expired);
                                Intrinsics.checkNotNullExpressionValue("getString(...)", string2);
                                AppHelper.showToastOnUi(string2, activity);
                            } else {
                                if (Integer.parseInt(response) == 200) {
                                } else if (Integer.parseInt(response) == 400) {
                                    AppHelper appHelper3 = AppHelper.INSTANCE;
                                    String string3 = activity.getString(R.string.no_plan_exist);
                                    Intrinsics.checkNotNullExpressionValue("getString(...)", string3);
                                    AppHelper.showToastOnUi(string3, activity);
                                }
                            }
                        } catch (Exception e) {
                            AppHelper appHelper = AppHelper.INSTANCE;
                            AppHelper.reportError(AppHelper.getDeviceId(), "error at: MainActivity -> getNodes. message: " + e.getMessage());
                        }
                    } catch (Throwable e) {
                        LifecycleScopeUtils.completeTask(activity, "GET_NODES");
                        throw e;
                    }
                }
                // Reached after normal handling, after a reported exception, and when the payload
                // is null, so the task completes on each of those paths.
                LifecycleScopeUtils.completeTask(activity, "GET_NODES");
                return;
            case 1:
                if (payload != null) {
                    try {
                        String response2 = payload.getString("code");
                        Intrinsics.checkNotNull(response2);
                        // A dialog is shown only for code 200 with a non-null msg object; anything
                        // else falls through without output.
                        if (Integer.parseInt(response2) != 200 || payload.isNull("msg")) {
                        } else {
                            JSONObject msgObj = payload.getJSONObject("msg");
                            msgObj.optString("messageTitle", "");
                            // Missing fields default to empty strings, so the dialog can receive
                            // empty content or an empty id.
                            String optString = msgObj.optString("messageContent", "");
                            String messageId = msgObj.optString("messageId", "");
                            // The final argument 1 tags the dialog task with this branch; kind 2
                            // passes 2.
                            activity.runOnUiThread(new UpdateDialogTask(activity, optString, messageId, 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppHelper appHelper = AppHelper.INSTANCE;
                        // JSON and number-parsing failures are printed and passed to
                        // AppHelper.reportError along with the device id.
                        AppHelper.reportError(AppHelper.getDeviceId(), "error at: MainActivity -> getFreeNodes. message: " + e.getMessage());
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return;
            case 2:
                if (payload != null) {
                    try {
                        String response3 = payload.getString("code");
                        Intrinsics.checkNotNull(response3);
                        // The conditions match kind 1, but this branch reads the title under
                        // "title" instead of "messageTitle".
                        if (Integer.parseInt(response3) != 200 || payload.isNull("msg")) {
                        } else {
                            JSONObject msgObj2 = payload.getJSONObject("msg");
                            msgObj2.optString("title", "");
                            String optString2 = msgObj2.optString("messageContent", "");
                            String messageId2 = msgObj2.optString("messageId", "");
                            activity.runOnUiThread(new UpdateDialogTask(activity, optString2, messageId2, 2));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppHelper appHelper = AppHelper.INSTANCE;
                        AppHelper.reportError(AppHelper.getDeviceId(), "error at: MainActivity -> getFreeNodes. message: " + e.getMessage());
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return;
            default:
                if (payload != null) {
                    try {
                        String response4 = payload.getString("code");
                        Intrinsics.checkNotNull(response4);
                        // Both 201 and 200 set IS_INSTALL_REPORTED. Only 200 goes on to post the
                        // menu, and only when tab 0 is selected and AppHelper.connecting is
                        // true.
                        if (Integer.parseInt(response4) == 201) {
                            activity.getEndpointStore().encode("IS_INSTALL_REPORTED", true);
                        } else if (Integer.parseInt(response4) == 200) {
                            activity.getEndpointStore().encode("IS_INSTALL_REPORTED", true);
                            MainViewModel mainViewModel = activity.viewModel;
                            if (mainViewModel == null) {
                                mainViewModel = null;
                            }
                            if (((Number) mainViewModel.selectedIndex.getValue()).intValue() == 0) {
                                AppHelper appHelper = AppHelper.INSTANCE;
                                if (AppHelper.connecting) {
                                    activity.runOnUiThread(new MenuRunnable(activity, 0));
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        // a failed install report is silently ignored
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                return;
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Unit coroutineSuspend = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                handleResponse((JSONObject) p1, ((Number) p2).longValue());
                return coroutineSuspend;
            case 1:
                handleResponse((JSONObject) p1, ((Number) p2).longValue());
                return coroutineSuspend;
            case 2:
                handleResponse((JSONObject) p1, ((Number) p2).longValue());
                return coroutineSuspend;
            default:
                handleResponse((JSONObject) p1, ((Number) p2).longValue());
                return coroutineSuspend;
        }
    }
}
