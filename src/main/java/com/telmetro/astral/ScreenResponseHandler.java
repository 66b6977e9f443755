/*
 * Turns a server reply for one screen into a cached link, a page load, or stored login data.
 * Callers use it as a two-argument function: invoke casts the arguments and forwards them to
 * handleResponse, whose switch on kind picks one branch. Most branches mark the screen's loading
 * task complete and require code 200. They then read the URL, store it with a timestamp in the
 * screen's MMKV store, and post a runnable to the UI thread. The login branch instead maps each
 * status code to a toast and stores the session. JSON errors escape the link branches through
 * sneakyRethrow, while login catches them.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.telmetro.astral.ui.AboutMeActivity;
import com.telmetro.astral.ui.CreateFeedbackActivity;
import com.telmetro.astral.ui.FeedbackActivity;
import com.telmetro.astral.ui.FeedbackChatActivity;
import com.telmetro.astral.ui.FqaActivity;
import com.telmetro.astral.ui.LoginActivity;
import com.telmetro.astral.ui.ReferCodeActivity;
import com.telmetro.astral.ui.ReferRecordsActivity;
import com.telmetro.astral.ui.WebActivity;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * One handler serves several screens. The kind value picks which activity the target is cast to
 * and which branch reads the response. If the kind does not match the activity's type, the cast
 * throws ClassCastException.
 */
public final class ScreenResponseHandler extends Lambda implements Function2 {
    /**
     * Final and set once, so one instance always takes the same branch in handleResponse.
     */
    public final int kind;
    /**
     * Typed as RootActivity so one field serves every screen; each branch narrows it with its own
     * cast.
     */
    public final RootActivity target;

    /**
     * Kinds 0 to 7 each map to one screen; any other value takes the navigation-link branch. Arity
     * 2 matches invoke(response, requestId).
     */
    public ScreenResponseHandler(RootActivity activity, int kind) {
        // Lambda records 2 as the arity it reports; calls arrive through invoke below.
        super(2);
        this.kind = kind;
        this.target = activity;
    }

    /**
     * requestId is accepted but no branch reads it. Every branch except login returns silently on
     * a null response or a code other than 200.
     */
    public final void handleResponse(JSONObject response, long requestId) {
        // Read into locals once; no branch touches the fields again.
        int i = this.kind;
        RootActivity target = this.target;
        // Every case ends in return or throw, so no branch falls through into the next one.
        switch (i) {
            case 0:
                try {
                    // A target of another type throws here, before completeTask, so this screen's
                    // task is never marked complete; the catch rethrows the ClassCastException
                    // unchanged.
                    AboutMeActivity aboutMeActivity = (AboutMeActivity) target;
                    // Posted before the response is inspected, so it runs on every outcome,
                    // including null and non-200 responses.
                    LifecycleScopeUtils.completeTask(aboutMeActivity, "getAboutMeUrl");
                    // For a null reply this is the only check, and the method returns with nothing
                    // stored.
                    if (response != null) {
                        // getInt, getJSONObject and getString throw JSONException when a key is
                        // missing or has the wrong type. The catch rethrows it unchecked instead
                        // of returning.
                        if (response.getInt("code") == 200) {
                            // msg has to be a JSON object; a string or array under msg throws
                            // instead.
                            JSONObject msg = response.getJSONObject("msg");
                            String url = msg.getString("url");
                            if (url != null) {
                                // Only a non-blank URL is cached and loaded. A blank one leaves
                                // the previously cached link and its timestamp as they were.
                                if (!StringUtils.isBlank(url)) {
                                    // settingsStorage.getValue() is cast to MMKV at each use; a
                                    // value of another type would throw ClassCastException into
                                    // the catch and out again.
                                    MMKV linkStorage = (MMKV) aboutMeActivity.settingsStorage.getValue();
                                    // Overwrites whatever link was cached under this key, so the
                                    // newest non-blank URL wins.
                                    linkStorage.encode("ABOUT_ME_LINK", url);
                                    MMKV timestampStorage = (MMKV) aboutMeActivity.settingsStorage.getValue();
                                    AppHelper appHelper = AppHelper.INSTANCE;
                                    // The timestamp is stored in seconds right after the link, so
                                    // both keys are updated together on this path.
                                    timestampStorage.encode("ABOUT_ME_LINK_UPDATE_TIMESTAMP", AppHelper.currentTimeSeconds());
                                    // runOnUiThread runs the task at once when already on the UI
                                    // thread and queues it otherwise; the task gets the URL just
                                    // cached.
                                    aboutMeActivity.runOnUiThread(new LoadLinkRunnable(aboutMeActivity, url, 1));
                                    // Returns right after posting; the page loads later on the UI
                                    // thread.
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    // sneakyRethrow lets a checked JSONException escape without a throws clause.
                    // The throw keyword only marks the branch as ending.
                    throw sneakyRethrow(throwable);
                }
            // Same caching flow as kind 0, using the CREATE_FEEDBACK_ keys.
            case 1:
                try {
                    // Same rule as kind 0: a target of another type fails here and the task below
                    // stays incomplete.
                    final CreateFeedbackActivity createFeedbackActivity = (CreateFeedbackActivity) target;
                    // Completes getFeedbackListUrl, the same task name kind 2 completes for
                    // FeedbackActivity.
                    LifecycleScopeUtils.completeTask(createFeedbackActivity, "getFeedbackListUrl");
                    if (response != null) {
                        // Non-200 replies leave the cached feedback-creation link and its
                        // timestamp untouched.
                        if (response.getInt("code") == 200) {
                            JSONObject msg = response.getJSONObject("msg");
                            String url = msg.getString("url");
                            if (url != null) {
                                if (!StringUtils.isBlank(url)) {
                                    // The CREATE_FEEDBACK_ keys keep this link apart from the
                                    // other screens' links, even if stores are shared.
                                    MMKV linkStorage = (MMKV) createFeedbackActivity.linkSettings.getValue();
                                    linkStorage.encode("CREATE_FEEDBACK_LINK", url);
                                    MMKV timestampStorage = (MMKV) createFeedbackActivity.linkSettings.getValue();
                                    AppHelper appHelper = AppHelper.INSTANCE;
                                    timestampStorage.encode("CREATE_FEEDBACK_LINK_UPDATE_TIMESTAMP", AppHelper.currentTimeSeconds());
                                    // LoadFeedbackRunnable gets the cached URL and the same
                                    // trailing 1 that kinds 0, 4, 6 and 7 pass to their tasks.
                                    createFeedbackActivity.runOnUiThread(new LoadFeedbackRunnable(createFeedbackActivity, url, 1));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyRethrow(throwable);
                }
            case 2:
                try {
                    // Cast before completeTask, so a mismatched kind leaves getFeedbackListUrl
                    // incomplete for this screen.
                    FeedbackActivity feedbackActivity = (FeedbackActivity) target;
                    // This screen marks its "getFeedbackListUrl" task complete instead of posting
                    // a UI task first.
                    LifecycleScopeUtils.completeTask(feedbackActivity, "getFeedbackListUrl");
                    if (response != null) {
                        // A failing reply keeps feedbackListLink and the cached FEEDBACK_LIST_
                        // keys as they were.
                        if (response.getInt("code") == 200) {
                            JSONObject msg = response.getJSONObject("msg");
                            String url = msg.getString("url");
                            // Only a non-blank URL is cached, kept in feedbackListLink and loaded.
                            if (url != null) {
                                if (!StringUtils.isBlank(url)) {
                                    // getLinkStore() is called once per key, and its result needs
                                    // no cast, unlike the stores of kinds 0 and 1.
                                    MMKV linkStorage = feedbackActivity.getLinkStore();
                                    linkStorage.encode("FEEDBACK_LIST_LINK", url);
                                    MMKV timestampStorage = feedbackActivity.getLinkStore();
                                    AppHelper appHelper = AppHelper.INSTANCE;
                                    timestampStorage.encode("FEEDBACK_LIST_LINK_UPDATE_TIMESTAMP", AppHelper.currentTimeSeconds());
                                    // The field is set before the task is posted, and LoadLinkTask
                                    // also receives the URL directly.
                                    feedbackActivity.feedbackListLink = url;
                                    // LoadLinkTask takes only the activity and the URL, with no
                                    // trailing number.
                                    feedbackActivity.runOnUiThread(new LoadLinkTask(feedbackActivity, url));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyRethrow(throwable);
                }
            case 3:
                try {
                    // Cast first, then getFeedbackChatUrl is completed whatever the reply holds.
                    final FeedbackChatActivity feedbackChatActivity = (FeedbackChatActivity) target;
                    LifecycleScopeUtils.completeTask(feedbackChatActivity, "getFeedbackChatUrl");
                    if (response != null) {
                        // A non-200 reply leaves the chat screen as it was; nothing is posted.
                        if (response.getInt("code") == 200) {
                            JSONObject msg = response.getJSONObject("msg");
                            String url = msg.getString("url");
                            if (url != null) {
                                if (!StringUtils.isBlank(url)) {
                                    // This screen caches nothing. A non-blank URL is only handed
                                    // to the UI thread.
                                    feedbackChatActivity.runOnUiThread(new ActionRunnable(4, feedbackChatActivity, url));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyRethrow(throwable);
                }
            // Same caching flow as kind 0, using the FAQ_ keys.
            case 4:
                try {
                    // As in the other link branches, a wrong target type throws before getFaqUrl
                    // is completed.
                    final FqaActivity fqaActivity = (FqaActivity) target;
                    LifecycleScopeUtils.completeTask(fqaActivity, "getFaqUrl");
                    if (response != null) {
                        // Only a 200 reply touches the FAQ cache; any other code returns with the
                        // task already completed.
                        if (response.getInt("code") == 200) {
                            JSONObject msg = response.getJSONObject("msg");
                            String url = msg.getString("url");
                            if (url != null) {
                                if (!StringUtils.isBlank(url)) {
                                    // FAQ_LINK and FAQ_LINK_UPDATE_TIMESTAMP are written back to
                                    // back through getLinkStore(), uncast as in kind 2.
                                    MMKV linkStorage = fqaActivity.getLinkStore();
                                    linkStorage.encode("FAQ_LINK", url);
                                    MMKV timestampStorage = fqaActivity.getLinkStore();
                                    AppHelper appHelper = AppHelper.INSTANCE;
                                    timestampStorage.encode("FAQ_LINK_UPDATE_TIMESTAMP", AppHelper.currentTimeSeconds());
                                    // LoadFaqLinkTask gets the cached URL on the UI thread.
                                    fqaActivity.runOnUiThread(new LoadFaqLinkTask(fqaActivity, url, 1));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyRethrow(throwable);
                }
            // Login response. Unlike the link branches, every outcome shows the user a toast.
            case 5:
                try {
                    // A wrong target type is caught below as an Exception; the catch casts again
                    // and throws again, and the finally block's cast throws a third time, so that
                    // last ClassCastException is what escapes.
                    LoginActivity loginActivity = (LoginActivity) target;
                    // A response with no "code" key skips the switch and gets the connect-fail
                    // toast. optInt turns a non-numeric code into 0, which ends at the
                    // network-error toast.
                    if (response != null && response.has("code")) {
                        // optInt also reads a numeric string such as "202" as 202, so quoted codes
                        // match the same cases.
                        switch (response.optInt("code")) {
                            case 200: {
                                // A 200 whose userInfo is missing or JSON null stores nothing and
                                // is reported as a network error.
                                if (!response.isNull("userInfo")) {
                                    // userInfo must be an object; a string there throws and, like
                                    // the field reads below, lands in the catch, which shows
                                    // network_error and leaves the screen open.
                                    JSONObject userInfo = response.getJSONObject("userInfo");
                                    // All four fields are read before anything is written. If one
                                    // is missing, JSONException is only logged: nothing is stored,
                                    // no toast appears, and the activity stays open.
                                    String sessionId = userInfo.getString("sessionId");
                                    String email = userInfo.getString("email");
                                    String expireTime = userInfo.getString("expireTime");
                                    String userId = userInfo.getString("userId");
                                    // userStateCode is optional. When it is absent, the selected
                                    // index keeps its previous value.
                                    if (userInfo.has("userStateCode")) {
                                        // A userStateCode that is present but not numeric reads as
                                        // 0, and 0 is passed to setSelectedIndex.
                                        loginActivity.sessionManager.setSelectedIndex(userInfo.optInt("userStateCode"));
                                    }
                                    MMKV sessionIdStorage = (MMKV) loginActivity.sessionStore.getValue();
                                    if (sessionIdStorage != null) {
                                        // Each key is written only if sessionStore.getValue() is
                                        // non-null at that moment, read again for every key.
                                        sessionIdStorage.encode("USER_VERIFY_SESSION_ID", sessionId);
                                    }
                                    MMKV emailStorage = (MMKV) loginActivity.sessionStore.getValue();
                                    if (emailStorage != null) {
                                        emailStorage.encode("USER_VERIFIED_EMAIL", email);
                                    }
                                    MMKV expiryStorage = (MMKV) loginActivity.sessionStore.getValue();
                                    if (expiryStorage != null) {
                                        // expireTime is stored as text here, while ResultCallback
                                        // keeps the trial expiry as a long in
                                        // AppHelper.expireTime.
                                        expiryStorage.encode("USER_VERIFY_SESSION_ID_EXPIRED_AT", expireTime);
                                    }
                                    MMKV userIdStorage = (MMKV) loginActivity.sessionStore.getValue();
                                    if (userIdStorage != null) {
                                        userIdStorage.encode("USER_VERIFY_USER_ID", userId);
                                    }
                                    // planExpireTime is optional. When it is absent or null, the
                                    // previously stored value stays.
                                    if (!userInfo.isNull("planExpireTime")) {
                                        // Written after the four session keys, so those are
                                        // already stored if this step throws and the catch runs.
                                        String planExpireTime = userInfo.getString("planExpireTime");
                                        ((MMKV) loginActivity.sessionStore.getValue()).encode("PLAN_EXPIRE_TIMESTAMP", planExpireTime);
                                    }
                                    AppHelper appHelper = AppHelper.INSTANCE;
                                    String successMessage = loginActivity.getString(R.string.login_success);
                                    // The success toast is requested before finish(), while the
                                    // activity is still open.
                                    AppHelper.showToastOnUi(successMessage, loginActivity);
                                    // The activity closes only after the full session has been
                                    // stored.
                                    loginActivity.finish();
                                    return;
                                }
                                AppHelper appHelper = AppHelper.INSTANCE;
                                String networkErrorMessage = loginActivity.getString(R.string.network_error);
                                AppHelper.showToastOnUi(networkErrorMessage, loginActivity);
                                return;
                            }
                            // Shows user_not_exist, the same message the reset screen gives for
                            // 201.
                            case 201: {
                                AppHelper appHelper = AppHelper.INSTANCE;
                                String message = loginActivity.getString(R.string.user_not_exist);
                                AppHelper.showToastOnUi(message, loginActivity);
                                return;
                            }
                            // Here 202 means a wrong password, while the register and reset
                            // screens map 202 to vcode_error.
                            case 202: {
                                AppHelper appHelper = AppHelper.INSTANCE;
                                String message = loginActivity.getString(R.string.email_password_mismatch);
                                AppHelper.showToastOnUi(message, loginActivity);
                                return;
                            }
                            case 203: {
                                AppHelper appHelper = AppHelper.INSTANCE;
                                String message = loginActivity.getString(R.string.login_device_limit_reached);
                                AppHelper.showToastOnUi(message, loginActivity);
                                return;
                            }
                            // Reached for every code not matched above; the inner switch reads the
                            // same value again with optInt.
                            default:
                                // This inner switch continues the status table. Codes 203 and 204
                                // both show the device-limit message.
                                switch (response.optInt("code")) {
                                    case 204: {
                                        AppHelper appHelper = AppHelper.INSTANCE;
                                        String message = loginActivity.getString(R.string.login_device_limit_reached);
                                        AppHelper.showToastOnUi(message, loginActivity);
                                        break;
                                    }
                                    // 300 asks the user to update the app.
                                    case 300: {
                                        AppHelper appHelper = AppHelper.INSTANCE;
                                        String message = loginActivity.getString(R.string.please_update_version);
                                        AppHelper.showToastOnUi(message, loginActivity);
                                        break;
                                    }
                                    case 400:
                                        // These two messages are literal text, not string
                                        // resources, so they are not localized.
                                        AppHelper.showToastOnUi("Lack of parameters.", loginActivity);
                                        break;
                                    case 500:
                                        AppHelper.showToastOnUi("Error occur.", loginActivity);
                                        break;
                                    // Codes such as 100 or 401 end here with network_error.
                                    default: {
                                        AppHelper appHelper = AppHelper.INSTANCE;
                                        String message = loginActivity.getString(R.string.network_error);
                                        AppHelper.showToastOnUi(message, loginActivity);
                                        break;
                                    }
                                }
                                // Every inner case breaks to this single return.
                                return;
                        }
                    }
                    // Reached only when the response is null or has no "code" key.
                    AppHelper appHelper = AppHelper.INSTANCE;
                    // connect_fail is kept for replies that carry no status at all, separate from
                    // network_error for unknown codes.
                    String connectFailMessage = loginActivity.getString(R.string.connect_fail);
                    AppHelper.showToastOnUi(connectFailMessage, loginActivity);
                    return;
                } catch (Exception e) {
                    // e.g. a 200 reply whose userInfo lacks a field: nothing is stored
                    e.printStackTrace();
                    // For a LoginActivity target this cast succeeds, so the error toast shows and
                    // the screen is not finished.
                    AppHelper.showToastOnUi(((LoginActivity) target).getString(R.string.network_error), (LoginActivity) target);
                    return;
                } finally {
                    // Runs on every exit path, including after finish() and after a caught
                    // exception. A target that is not a LoginActivity makes this cast throw too.
                    LifecycleScopeUtils.completeTask((LoginActivity) target, "onSubmit");
                }
            // Same caching flow as kind 0, using the REFER_ keys.
            case 6:
                try {
                    // Same order as kind 0: the cast, then getReferCodeLink is completed before
                    // the reply is read.
                    final ReferCodeActivity referCodeActivity = (ReferCodeActivity) target;
                    LifecycleScopeUtils.completeTask(referCodeActivity, "getReferCodeLink");
                    if (response != null) {
                        // Only code 200 refreshes REFER_LINK; other codes keep the old link and
                        // timestamp.
                        if (response.getInt("code") == 200) {
                            JSONObject msg = response.getJSONObject("msg");
                            String url = msg.getString("url");
                            if (url != null) {
                                if (!StringUtils.isBlank(url)) {
                                    // referCache is read and cast for each key, as kind 0 does
                                    // with settingsStorage.
                                    MMKV linkStorage = (MMKV) referCodeActivity.referCache.getValue();
                                    linkStorage.encode("REFER_LINK", url);
                                    MMKV timestampStorage = (MMKV) referCodeActivity.referCache.getValue();
                                    AppHelper appHelper = AppHelper.INSTANCE;
                                    timestampStorage.encode("REFER_LINK_UPDATE_TIMESTAMP", AppHelper.currentTimeSeconds());
                                    // ShowReferLinkTask gets the cached URL and the trailing 1.
                                    referCodeActivity.runOnUiThread(new ShowReferLinkTask(referCodeActivity, url, 1));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyRethrow(throwable);
                }
            // Same caching flow as kind 0, using the REFER_RECORDS_ keys.
            case 7:
                try {
                    // getReferRecordLink is completed right after the cast, as kind 6 does with
                    // its own task.
                    final ReferRecordsActivity referRecordsActivity = (ReferRecordsActivity) target;
                    LifecycleScopeUtils.completeTask(referRecordsActivity, "getReferRecordLink");
                    if (response != null) {
                        if (response.getInt("code") == 200) {
                            JSONObject msg = response.getJSONObject("msg");
                            String url = msg.getString("url");
                            if (url != null) {
                                if (!StringUtils.isBlank(url)) {
                                    // The REFER_RECORDS_ keys keep this link apart from kind 6's
                                    // REFER_LINK.
                                    MMKV linkStorage = (MMKV) referRecordsActivity.recordsCache.getValue();
                                    linkStorage.encode("REFER_RECORDS_LINK", url);
                                    MMKV timestampStorage = (MMKV) referRecordsActivity.recordsCache.getValue();
                                    AppHelper appHelper = AppHelper.INSTANCE;
                                    timestampStorage.encode("REFER_RECORDS_LINK_UPDATE_TIMESTAMP", AppHelper.currentTimeSeconds());
                                    // ShowRecordsLinkTask gets the cached URL on the UI thread.
                                    referRecordsActivity.runOnUiThread(new ShowRecordsLinkTask(referRecordsActivity, url, 1));
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyRethrow(throwable);
                }
            default:
                try {
                    // Every kind outside 0 to 7, negatives included, ends here, so the target must
                    // then be a WebActivity.
                    final WebActivity webActivity = (WebActivity) target;
                    // The "getNavLink" task is marked complete before the response is checked, so
                    // it completes even on null or non-200.
                    LifecycleScopeUtils.completeTask(webActivity, "getNavLink");
                    if (response != null) {
                        // A non-200 reply leaves NAV_LINK and its timestamp as they were.
                        if (response.getInt("code") == 200) {
                            // This branch reads "url" from the top level of the response, not from
                            // a "msg" object as the others do.
                            final String url = response.getString("url");
                            int defaultFlags = WebActivity.DEFAULT_FLAGS;
                            MMKV linkStorage = webActivity.getNavStorage();
                            // When getNavStorage() returns null both writes are skipped, yet the
                            // URL is still posted to the page.
                            if (linkStorage != null) {
                                linkStorage.encode("NAV_LINK", url);
                            }
                            MMKV timestampStorage = webActivity.getNavStorage();
                            if (timestampStorage != null) {
                                AppHelper appHelper = AppHelper.INSTANCE;
                                timestampStorage.encode("NAV_LINK_UPDATE_TIMESTAMP", AppHelper.currentTimeSeconds());
                            }
                            // ActionRunnable, shared with kind 3, gets 8 here and the URL read
                            // above.
                            webActivity.runOnUiThread(new ActionRunnable(8, webActivity, url));
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Throwable throwable) {
                    throw sneakyRethrow(throwable);
                }
        }
    }

    /**
     * Every kind takes the same path. The second argument must be a Number of any subtype and is
     * narrowed to long; anything else throws ClassCastException. The result is always
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object response, Object requestId) {
        switch (this.kind) {
            case 0:
                // A response that is not a JSONObject throws ClassCastException here; null passes
                // the cast, and a null requestId throws NullPointerException at longValue.
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                // Unit.INSTANCE is the value a Kotlin caller of a Unit-returning function type
                // expects.
                return Unit.INSTANCE;
            case 1:
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
            case 2:
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
            case 3:
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
            case 4:
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
            case 5:
                // For kind 5, handleResponse lets no Exception out of its try, because the login
                // branch catches it; only its finally cast can throw.
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
            case 6:
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
            case 7:
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
            default:
                // Kinds above 7 or below 0 pass through here the same way; an Integer 5 becomes
                // 5L.
                handleResponse((JSONObject) response, Number.class.cast(requestId).longValue());
                return Unit.INSTANCE;
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
