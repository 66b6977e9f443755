/*
 * Handles a JSON reply from a profile network call, as a two-argument Kotlin function taking the
 * response object and a number. Mode 0 treats the reply as a logout result. Any other mode treats
 * it as a user-info refresh that copies fields into key-value storage and app state. Both paths
 * read a string "code", compare it as an integer and show a toast on failure. A finally block then
 * completes the task named for the call, so it finishes even when parsing throws.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.telmetro.astral.ui.ProfileActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public final class ProfileResponseHandler extends Lambda implements Function2 {
    public final int mode;
    public final ProfileActivity activity;

    public ProfileResponseHandler(ProfileActivity profileActivity, int mode) {
        // Arity 2 matches the two-argument invoke below.
        super(2);
        this.mode = mode;
        this.activity = profileActivity;
    }

    public final void onResponse(JSONObject response, long time) {
        switch (mode) {
            case 0:
                // logout response
                try {
                    // A null response stands for a failed request and only shows a toast.
                    if (response == null) {
                        String message = activity.getString(R.string.network_error);
                        AppHelper.showToastOnUi(message, activity);
                    } else {
                        // The code is parsed at each comparison. A missing or non-numeric code
                        // throws and lands in the catch.
                        String code = response.getString("code");
                        if (Integer.parseInt(code) == 200) {
                            // The session is cleared before the reply body is read, so a malformed
                            // msg still leaves the user logged out.
                            AppHelper.clearUserSession(activity);
                            JSONObject msg = response.getJSONObject("msg");
                            if (msg.has("userStateCode")) {
                                activity.appState.setSelectedIndex(msg.optInt("userStateCode", 0));
                            }
                            // The UI update is posted to the main thread before the screen closes.
                            activity.runOnUiThread(new ProfileRunnable(activity, 4));
                            activity.finish();
                        } else if (Integer.parseInt(code) == 300) {
                            String message = activity.getString(R.string.please_update_version);
                            AppHelper.showToastOnUi(message, activity);
                        } else {
                            String message = activity.getString(R.string.network_error_retry);
                            AppHelper.showToastOnUi(message, activity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelper.reportError(AppHelper.getDeviceId(),
                            "error at: ProfileActivity -> onLogout. message: " + e.getMessage());
                } finally {
                    // Runs on every outcome: success, error toast or exception.
                    activity.appState.clearSelectedNode();
                    LifecycleScopeUtils.completeTask(activity, "onLogout");
                }
                return;
            default:
                // user info refresh response
                try {
                    if (response == null) {
                        String message = activity.getString(R.string.not_connected);
                        AppHelper.showToastOnUi(message, activity);
                    } else {
                        String code = response.getString("code");
                        if (Integer.parseInt(code) == 200) {
                            JSONObject msg = response.getJSONObject("msg");
                            // email and userId are required. If either is missing, getString
                            // throws before anything is stored, and the catch only prints the
                            // trace.
                            String email = msg.getString("email");
                            String userId = msg.getString("userId");
                            MMKV mmkv = activity.getStorage();
                            // Each getStorage() result is checked on its own. A null store silently
                            // skips that write.
                            if (mmkv != null) {
                                mmkv.encode("USER_VERIFIED_EMAIL", email);
                            }
                            MMKV mmkv1 = activity.getStorage();
                            if (mmkv1 != null) {
                                mmkv1.encode("USER_VERIFY_USER_ID", userId);
                            }
                            if (msg.has("userStateCode")) {
                                activity.appState.setSelectedIndex(msg.optInt("userStateCode", 0));
                            }
                            if (msg.has("planExpireTime")) {
                                String planExpireTime = msg.getString("planExpireTime");
                                MMKV mmkv2 = activity.getStorage();
                                if (mmkv2 != null) {
                                    mmkv2.encode("PLAN_EXPIRE_TIMESTAMP", planExpireTime);
                                }
                            }
                            // Trial fields are written only as a pair, so a reply with just one
                            // keeps both earlier values.
                            if (msg.has("freeTrialStartedAt") && msg.has("freeTrialDuration")) {
                                AppHelper.trialStart = msg.getLong("freeTrialStartedAt");
                                AppHelper.trialDuration = msg.getLong("freeTrialDuration");
                            }
                            activity.refreshUserInfo();
                            String message = activity.getString(R.string.refresh_success);
                            AppHelper.showToastOnUi(message, activity);
                        } else if (Integer.parseInt(code) != 201 && Integer.parseInt(code) != 202
                                && Integer.parseInt(code) != 204 && Integer.parseInt(code) != 400) {
                            if (Integer.parseInt(code) == 300) {
                                String message = activity.getString(R.string.please_update_version);
                                AppHelper.showToastOnUi(message, activity);
                            }
                        } else {
                            String message = activity.getString(R.string.network_error);
                            AppHelper.showToastOnUi(message, activity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Completes the refresh task whatever the outcome.
                    LifecycleScopeUtils.completeTask(activity, "refreshUserInfo");
                }
                return;
        }
    }

    @Override
    public final Object invoke(Object response, Object time) {
        Unit result = Unit.INSTANCE;
        // Both branches make the same call, since onResponse reads mode itself. A null response is
        // passed through as is.
        switch (mode) {
            case 0:
                onResponse((JSONObject) response, ((Number) time).longValue());
                return result;
            default:
                onResponse((JSONObject) response, ((Number) time).longValue());
                return result;
        }
    }

}
