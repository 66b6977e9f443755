/*
 * Keeps the app's shared state in static fields and offers the helpers around it: trial and
 * subscription times, the cached device id, the parsed node list, the endpoint lists and two MMKV
 * stores. parseNodes turns the server's node array into display nodes with a name, a flag icon and
 * a speed, sorted by their "sorter" value. The expiry checks and time formatters compare these
 * seconds-based fields, or the stored PLAN_EXPIRE_TIMESTAMP, with the current time, and which one
 * applies depends on the view model's selectedIndex. saveDynamicEndpoint keeps the endpoint with
 * the lowest delay, and resolveEndpoint reads it first. measureLatency and measureBestLatency time
 * TCP connects and register each socket in a shared list, so closeOpenSockets can end connects
 * that are still running.
 */
package com.telmetro.astral;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.telmetro.astral.ui.MainActivity;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

public final class AppHelper {
    /**
     * Set to true by startStatusCheck just before it launches its coroutine while the service is
     * running.
     */
    public static boolean connecting;
    /**
     * trialStart, trialDuration and expireTime are epoch seconds: each is compared with
     * System.currentTimeMillis() / 1000. A value of 0 means unset, and isTrialExpired and
     * isSubscriptionExpired then report expiry.
     */
    public static long trialStart;
    public static long trialDuration;
    public static long expireTime;
    /**
     * Cache filled by getDeviceId. startVisitorTrial and retrieveNodes read this field directly,
     * so they send a real id only after getDeviceId has run. volatile makes a value written on one
     * thread visible to readers on other threads.
     */
    public static volatile String deviceId;

    public static final AppHelper INSTANCE = new AppHelper();
    /**
     * Supplies the settings MMKV store on the first getValue call. getSettingsStore is the
     * accessor, and userPrefsLazy works the same way for the user store.
     */
    public static final Lazy prefsLazy = new Lazy(MmkvKeyProvider.settingsStore);
    /**
     * Sockets of latency connects that are still running. Entries are added and removed under
     * synchronized(this) on the singleton INSTANCE, and closeOpenSockets closes and clears them
     * under the same lock.
     */
    public static final ArrayList sockets = new ArrayList();
    public static final Lazy userPrefsLazy = new Lazy(MmkvKeyProvider.userStore);

    public static final String downloadIdPrefix = "AsDownloadId_";
    /**
     * isAdEnabled reports true when its channel string contains any of these non-empty keys.
     */
    public static final String[] adNetworkKeys = new String[]{"gads", "ppads", "adsterra", "clickadilla"};
    public static String cachedEndpoint = "";

    public static boolean defaultFlag = true;
    public static Toast toast;

    /**
     * activeRequests holds the tags of the requests the loading indicator waits for;
     * completedRequests the promotions of the plans screen, and planCards its plans.
     */
    public static ArrayList activeRequests = new ArrayList();
    public static List completedRequests;
    public static List planCards;
    /** True until the first endpoint discovery after the app's start has ended. */
    public static boolean isLaunching = true;
    public static String versionName;

    public static final ArrayList modes;

    // Proxy modes: global, all traffic except mainland, selected apps only
    static {
        // Each mode is a map with three keys: modeImage (a drawable id), modeName (a string
        // resource id) and modeDescription (literal text).
        Pair[] globalPairs = new Pair[3];
        globalPairs[0] = new Pair("modeImage", Integer.valueOf(R.drawable.ic_global));
        globalPairs[1] = new Pair("modeName", Integer.valueOf(R.string.global_mode));
        globalPairs[2] = new Pair("modeDescription", "\u4ee3\u7406\u6240\u6709\u7f51\u7edc\u6d41\u91cf");
        HashMap globalMode = MapsKt.hashMapOf(globalPairs);
        Pair[] pacPairs = new Pair[3];
        pacPairs[0] = new Pair("modeImage", Integer.valueOf(R.drawable.ic_filter));
        pacPairs[1] = new Pair("modeName", Integer.valueOf(R.string.pac_mode));
        pacPairs[2] = new Pair("modeDescription", "\u4ee3\u7406\u9664\u5927\u9646\u5916\u6240\u6709\u7f51\u7edc\u6d41\u91cf");
        HashMap pacMode = MapsKt.hashMapOf(pacPairs);
        Pair[] appPairs = new Pair[3];
        appPairs[0] = new Pair("modeImage", Integer.valueOf(R.drawable.ic_customize_mode));
        appPairs[1] = new Pair("modeName", Integer.valueOf(R.string.app_mode));
        appPairs[2] = new Pair("modeDescription", "\u4ec5\u4ee3\u7406\u9009\u4e2d\u5e94\u7528\u7684\u7f51\u7edc\u6d41\u91cf");
        // The list order is fixed: global first, then the filter mode, then the per-app mode. A
        // caller that picks a mode by position depends on this order.
        modes = Intrinsics.arrayListOf(new Map[]{globalMode, pacMode, MapsKt.hashMapOf(appPairs)});
    }

    /**
     * Replaced as a whole by parseNodes when it receives a non-empty array. An empty array leaves
     * the previous list in place.
     */
    public static JSONArray nodes = new JSONArray();
    public static final ArrayList pendingJobs = new ArrayList();
    public static final String primaryEndpoint = "https://203.0.113.10:9090";
    public static final ArrayList fallbackEndpoints = new ArrayList(Arrays.asList(new String[]{"https://203.0.113.11",
            "https://203.0.113.12", "https://203.0.113.13", "https://203.0.113.14", "https://203.0.113.15:9090",
            "https://203.0.113.16:9090", "https://relay-one.example", "https://relay-two.example"}));

    /**
     * The setting "astral.endpoint" (a system property, e.g. http://127.0.0.1:18080) points
     * endpoint discovery at that one server instead of the built-in addresses.
     */
    public static final String endpointSetting = System.getProperty("astral.endpoint");
    /**
     * With the astral.endpoint property set, discovery uses a one-element list holding that value.
     * Without it, discovery uses the built-in fallback list.
     */
    public static final List defaultEndpoints = endpointSetting != null ? Arrays.asList(endpointSetting) : fallbackEndpoints;
    /**
     * The address of the endpoint list: the property value, or primaryEndpoint when the property
     * is absent, followed by "/endpoints".
     */
    public static final String remoteEndpointList = (endpointSetting != null ? endpointSetting : primaryEndpoint) + "/endpoints";

    public static void startVisitorTrial(Function2 callback) throws JSONException {
        MainViewModel mainViewModel = AngApplication.instance.appComponent;
        if (mainViewModel.selectedIndex.getValue() != 0)
            callback.invoke(null, -1L);
        JSONObject body = new JSONObject();
        body.put("deviceId", deviceId);
        // The body carries only the cached deviceId. ResultCallback wraps the caller's callback
        // with selector 1; retrieveNodes uses the same wrapper with selector 0.
        ApiClient.postJson("/nodeV2/startVisitorTrailAnd", body, new ResultCallback(callback, 1), 4);
    }

    public static void handleExpiredPlan(Context context) {
        Intrinsics.checkNotNullParameter("context", context);
        MainViewModel mainViewModel = AngApplication.instance.appComponent;
        // The event is tracked and the expired plan is logged only while the proxy state is
        // exactly Boolean.TRUE. A false or null state does nothing.
        if (Intrinsics.areEqual(mainViewModel.getProxyState().getValue(), Boolean.TRUE)) {
            AnalyticsTracker.track(43, context, "");
            AppLogger.logExpiredPlan();
        }
    }

    /**
     * Prefers the app-specific external "assets" directory. When external storage is unavailable,
     * getExternalFilesDir returns null and the method falls back to an internal app directory of
     * the same name. A null context yields an empty string.
     */
    public static String getAssetsDir(Context context) {
        if (context == null)
            return "";
        File externalFilesDir = context.getExternalFilesDir("assets");
        if (externalFilesDir == null) {
            String absolutePath = context.getDir("assets", 0).getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue("getAbsolutePath(...)", absolutePath);
            return absolutePath;
        }
        String absolutePath2 = externalFilesDir.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue("getAbsolutePath(...)", absolutePath2);
        return absolutePath2;
    }

    public static final void parseNodes(JSONArray nodeArray) throws JSONException {
        // The method keeps no state of its own. Each source object becomes a new node holding only
        // the fields the source has; isFree, flagIcon (when a region exists) and speed are added.
        if (nodeArray.length() != 0) {
            nodes = new JSONArray();
            int length = nodeArray.length();
            for (int index = 0; index < length; index++) {
                JSONObject source = nodeArray.getJSONObject(index);
                Intrinsics.checkNotNullExpressionValue("getJSONObject(...)", source);
                JSONObject node = new JSONObject();
                // The language of the first configured locale decides which label becomes the
                // node's name.
                String language = AngApplication.instance.getResources().getConfiguration().getLocales().get(0).getLanguage();
                // Chinese locales use "label". Other locales use "labelEn" when present and
                // otherwise "label". A source without "label" gets no name, even when it has
                // "labelEn".
                if (source.has("label")) {
                    if (Intrinsics.areEqual(language, "zh")) {
                        node.put("name", source.getString("label"));
                    } else if (source.has("labelEn")) {
                        node.put("name", source.getString("labelEn"));
                    } else {
                        node.put("name", source.getString("label"));
                    }
                }
                if (source.has("description")) {
                    node.put("description", source.getString("description"));
                }
                if (source.has("uuid")) {
                    node.put("uuid", source.getString("uuid"));
                }
                // getString also accepts a numeric port and returns its text, so "port" is always
                // stored as a string. "testPort" below is read as an int.
                if (source.has("port")) {
                    node.put("port", source.getString("port"));
                }
                if (source.has("ip")) {
                    node.put("ip", source.getString("ip"));
                }
                if (source.has("testPort")) {
                    node.put("testPort", source.getInt("testPort"));
                }
                // A missing isFree is stored as false, so every node carries the key.
                boolean isFree = source.has("isFree") ? source.getBoolean("isFree") : false;
                node.put("isFree", isFree);
                if (source.has("region")) {
                    String region = source.getString("region");
                    node.put("flag", region);
                    Intrinsics.checkNotNull(region);
                    // Region matching is done on the upper-cased code with Locale.ROOT, so "jp",
                    // "Jp" and "JP" all map to the same icon. Several codes share an icon: JP and
                    // JAPAN, US and USA, KOR and KOREA, CA and CANADA.
                    String regionCode = region.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toUpperCase(Locale.ROOT)", regionCode);
                    int flagIcon;
                    // A free node always gets the free icon, whatever its region. The raw region
                    // is still stored under "flag".
                    if (isFree) {
                        flagIcon = R.drawable.ic_free;
                    } else {
                        switch (regionCode) {
                            case "ID":
                                flagIcon = R.drawable.ic_id;
                                break;
                            case "JP":
                                flagIcon = R.drawable.ic_japan;
                                break;
                            case "SG":
                                flagIcon = R.drawable.ic_sg;
                                break;
                            case "NZ":
                                flagIcon = R.drawable.ic_nz;
                                break;
                            case "KOR":
                                flagIcon = R.drawable.ic_korea;
                                break;
                            case "USA":
                                flagIcon = R.drawable.ic_usa;
                                break;
                            case "VN":
                                flagIcon = R.drawable.vn;
                                break;
                            case "CA":
                                flagIcon = R.drawable.ic_canada;
                                break;
                            case "CN":
                                flagIcon = R.drawable.ic_cn;
                                break;
                            case "TK":
                                flagIcon = R.drawable.ic_tk;
                                break;
                            case "TH":
                                flagIcon = R.drawable.ic_th;
                                break;
                            case "SR":
                                flagIcon = R.drawable.ic_sr;
                                break;
                            case "RU":
                                flagIcon = R.drawable.ic_ru;
                                break;
                            case "PH":
                                flagIcon = R.drawable.ic_ph;
                                break;
                            case "NL":
                                flagIcon = R.drawable.ic_netherlands;
                                break;
                            case "MY":
                                flagIcon = R.drawable.ic_my;
                                break;
                            case "KH":
                                flagIcon = R.drawable.ic_kh;
                                break;
                            case "JAPAN":
                                flagIcon = R.drawable.ic_japan;
                                break;
                            case "IT":
                                flagIcon = R.drawable.ic_it;
                                break;
                            case "IN":
                                flagIcon = R.drawable.ic_in;
                                break;
                            case "KOREA":
                                flagIcon = R.drawable.ic_korea;
                                break;
                            case "HK":
                                flagIcon = R.drawable.ic_hk;
                                break;
                            case "FR":
                                flagIcon = R.drawable.ic_fr;
                                break;
                            case "DK":
                                flagIcon = R.drawable.ic_dk;
                                break;
                            case "DE":
                                flagIcon = R.drawable.ic_de;
                                break;
                            case "CH":
                                flagIcon = R.drawable.ic_ch;
                                break;
                            case "AUS":
                                flagIcon = R.drawable.ic_aus;
                                break;
                            case "CANADA":
                                flagIcon = R.drawable.ic_canada;
                                break;
                            case "BR":
                                flagIcon = R.drawable.ic_br;
                                break;
                            case "US":
                                flagIcon = R.drawable.ic_usa;
                                break;
                            case "AE":
                                flagIcon = R.drawable.ic_ae;
                                break;
                            case "AR":
                                flagIcon = R.drawable.ic_ar;
                                break;
                            case "UK":
                                flagIcon = R.drawable.ic_uk;
                                break;
                            // An unknown region code falls back to the free icon rather than
                            // leaving flagIcon unset.
                            default:
                                flagIcon = R.drawable.ic_free;
                                break;
                        }
                    }
                    node.put("flagIcon", flagIcon);
                }
                if (source.has("sorter")) {
                    node.put("sorter", source.getString("sorter"));
                }
                if (source.has("unlock")) {
                    node.put("unlock", source.getBoolean("unlock"));
                }
                if (source.has("isHome")) {
                    node.put("isHome", source.getBoolean("isHome"));
                }
                if (source.has("isAuto")) {
                    node.put("isAuto", source.getBoolean("isAuto"));
                }
                if (source.has("tag")) {
                    node.put("tag", source.getString("tag"));
                }
                if (source.has("protocol")) {
                    node.put("protocol", source.getString("protocol"));
                }
                if (source.has("configs")) {
                    node.put("configs", source.getJSONArray("configs"));
                }
                // Every new node starts with speed -3.
                node.put("speed", -3);
                nodes.put(node);
            }
            int count = nodes.length();
            ArrayList nodeList = new ArrayList(count);
            for (int index = 0; index < count; index++) {
                nodeList.add(nodes.getJSONObject(index));
            }
            // The nodes are copied into a list so they can be sorted with the comparator built on
            // the "sorter" key, then rebuilt into a fresh JSONArray. nodes is therefore replaced
            // twice: first with the unsorted build, then with the sorted copy.
            Iterable sortList = CollectionsKt.sortedWith(nodeList, new SorterComparator(2, "sorter"));
            JSONArray sorted = new JSONArray();
            for (Object node : sortList) {
                sorted.put(node);
            }
            nodes = sorted;
        }
    }

    /**
     * SKIP_VERSION_ARRAY holds a JSON array of version strings as text. An empty version, a
     * missing key or text that fails to parse as JSON all give false.
     */
    public static boolean isVersionSkipped(String version) {
        if (StringUtils.isEmpty(version))
            return false;
        MMKV mmkv = getSettingsStore();
        String stored = mmkv.getString("SKIP_VERSION_ARRAY", null);
        if (stored == null)
            return false;
        try {
            JSONArray skippedVersions = new JSONArray(stored);
            int length = skippedVersions.length();
            for (int i = 0; i < length; i++) {
                String skippedVersion = skippedVersions.optString(i, null);
                // Entries for which optString yields null are skipped, and the scan goes on with
                // the next entry.
                if (skippedVersion == null) {
                } else if (Intrinsics.areEqual(skippedVersion, version)) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * The update APK sits directly inside the directory chosen by getAssetsDir.
     */
    public static String apkPath(Context context) {
        return getAssetsDir(context) + File.separator + "update.apk";
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void deleteDirectory(String path) {
        File file = new File(path);
        // Only the contents are removed; the directory at path itself remains. A missing path or a
        // plain file does nothing, and failed deletions are ignored.
        if (file.exists() && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isFile()) {
                        child.delete();
                    } else if (child.isDirectory()) {
                        String absolutePath = child.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue("getAbsolutePath(...)", absolutePath);
                        // Subdirectories are emptied before their own delete call, because
                        // File.delete fails on a directory that still has entries.
                        deleteDirectory(absolutePath);
                        child.delete();
                    }
                }
            }
        }
    }

    /**
     * The channel string is fixed here. The result depends only on whether it contains one of the
     * adNetworkKeys.
     */
    public static boolean isAdEnabled() {
        String channel = "general_android";
        int length = adNetworkKeys.length;
        for (int i = 0; i < length; i++) {
            String key = adNetworkKeys[i];
            if (key.length() > 0 && StringUtils.contains(channel, key, false)) {
                return true;
            }
        }
        return false;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Returns the cached id when it is non-empty. Otherwise it reads ANDROID_ID from the secure
     * settings and caches it. A null ANDROID_ID is stored as an empty string, and because an empty
     * cache fails the check above, the next call queries the settings again.
     */
    public static String getDeviceId() {
        String cached = deviceId;
        if (cached != null && cached.length() != 0)
            return cached;
        String androidId = Settings.Secure.getString(AngApplication.instance.getContentResolver(), "android_id");
        String id = androidId != null ? androidId : "";
        deviceId = id;
        return id;
    }

    /**
     * Priority order: DYNAMIC_ENDPOINT, then DEFAULT_ENDPOINT, then HARD_CODE_ENDPOINT. The first
     * non-empty value wins. When all three are missing or empty, the result is null.
     */
    public static String resolveEndpoint() {
        String dynamicEndpoint = getSettingsStore().decodeString("DYNAMIC_ENDPOINT");
        if (dynamicEndpoint != null && !StringUtils.isEmpty(dynamicEndpoint)) {
            return dynamicEndpoint;
        }
        String defaultEndpoint = getSettingsStore().decodeString("DEFAULT_ENDPOINT");
        if (defaultEndpoint != null && !StringUtils.isEmpty(defaultEndpoint)) {
            return defaultEndpoint;
        }
        String hardCodedEndpoint = getSettingsStore().decodeString("HARD_CODE_ENDPOINT");
        if (hardCodedEndpoint != null && !StringUtils.isEmpty(hardCodedEndpoint)) {
            return hardCodedEndpoint;
        }
        return null;
    }

    /**
     * Only state 1 (subscription, counted to expireTime) and states 4 and 5 (trial, counted to
     * trialStart + trialDuration) produce a countdown. Every other state, an unset or expired
     * deadline, or a deadline already reached yields an empty string.
     */
    public static String formatRemainingTime(MainActivity mainActivity) {
        MainViewModel mainViewModel = AngApplication.instance.appComponent;
        int stateIndex = mainViewModel.selectedIndex.getValue();
        long deadline;
        if (stateIndex == 1) {
            if (isSubscriptionExpired())
                return "";
            deadline = expireTime;
        } else if (stateIndex != 4 && stateIndex != 5) {
            return "";
        } else {
            if (trialStart == 0) {
                return "";
            }
            if (trialDuration == 0) {
                return "";
            }
            if (isTrialExpired())
                return "";
            // Both trial fields are known to be non-zero here, so the deadline is an absolute
            // epoch second.
            deadline = trialStart + trialDuration;
        }
        long now = System.currentTimeMillis() / 1000;
        if (deadline <= now) {
            return "";
        }
        // Seconds are split into days, hours, minutes and seconds. For example, 90061 seconds left
        // gives 1 day, 1 hour, 1 minute and 1 second.
        long left = deadline - now;
        long days = left / 86400;
        long hours = (left % 86400) / 3600;
        long minutes = (left % 3600) / 60;
        long seconds = left % 60;
        return days + mainActivity.getString(R.string.day) + " " + hours + mainActivity.getString(R.string.hour) + " " + minutes + mainActivity.getString(R.string.minute) + " " + seconds + mainActivity.getString(R.string.second);
    }

    /**
     * Posts to the node-retrieval path with the stored session fields. ResultCallback, with
     * selector 0, hands the response to the caller's callback.
     */
    public static void retrieveNodes(Function2 callback) {
        try {
            JSONObject body = new JSONObject();
            String userId = getUserStore().decodeString("USER_VERIFY_USER_ID");
            String id = deviceId;
            MMKV userStore = getUserStore();
            String email = null;
            String sessionId;
            if (userStore != null) {
                sessionId = userStore.decodeString("USER_VERIFY_SESSION_ID");
            } else {
                sessionId = null;
            }
            MMKV userStore2 = getUserStore();
            if (userStore2 != null) {
                email = userStore2.decodeString("USER_VERIFIED_EMAIL");
            }
            // userId, sessionId and email are sent only when stored and non-empty, so an anonymous
            // device sends just deviceId.
            if (userId != null && userId.length() != 0) {
                body.put("userId", userId);
            }
            if (sessionId != null && sessionId.length() != 0) {
                body.put("sessionId", sessionId);
            }
            if (email != null && email.length() != 0) {
                body.put("email", email);
            }
            // deviceId is the raw cached field. JSONObject.put with a null value removes the key,
            // so a device id that was never filled is left out of the body.
            body.put("deviceId", id);
            ApiClient.postJson("/nodeV2/retrieveNodesBySessionAndV3", body, new ResultCallback(callback, 0), 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Outside state 7 it returns an all-zero countdown. In state 7 it reads PLAN_EXPIRE_TIMESTAMP
     * from the user store as epoch seconds.
     */
    public static String formatPlanExpiry(RootActivity activity) {
        MainViewModel mainViewModel = AngApplication.instance.appComponent;
        if (mainViewModel.selectedIndex.getValue() != 7)
            return "0" + activity.getString(R.string.day) + " 0" + activity.getString(R.string.hour) + " 0" + activity.getString(R.string.minute) + " 0" + activity.getString(R.string.second);
        MMKV mmkv = getUserStore();
        String stored = mmkv.decodeString("PLAN_EXPIRE_TIMESTAMP");
        if (stored != null && !StringUtils.isEmpty(stored)) {
            long now = System.currentTimeMillis() / 1000;
            // A stored value that is not a number gives the "none" text instead of throwing.
            Long parsed = StringsKt.toLongOrNull(stored);
            if (parsed == null) {
                String none = activity.getString(R.string.none);
                Intrinsics.checkNotNullExpressionValue("getString(...)", none);
                return none;
            }
            long expiry = parsed.longValue();
            // A future expiry becomes a countdown. For example, 200000 seconds left gives 2 days,
            // 55 % 24 = 7 hours, 3333 % 60 = 33 minutes and 200000 % 60 = 20 seconds.
            if (expiry > now) {
                long left = expiry - now;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                long days = timeUnit.toDays(left);
                return days + "" + activity.getString(R.string.day) + " " + (timeUnit.toHours(left) % 24) + "" + activity.getString(R.string.hour) + " " + (timeUnit.toMinutes(left) % 60) + "" + activity.getString(R.string.minute) + " " + (left % 60) + "" + activity.getString(R.string.second);
            }
            // A past expiry is shown as a date in the Asia/Shanghai time zone, whatever the
            // device's zone. The seconds are multiplied by 1000 because the formatter expects
            // milliseconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String format = dateFormat.format(Long.valueOf(expiry * 1000));
            Intrinsics.checkNotNull(format);
            return format;
        }
        String none = activity.getString(R.string.none);
        Intrinsics.checkNotNullExpressionValue("getString(...)", none);
        return none;
    }

    public static MMKV getSettingsStore() {
        return (MMKV) prefsLazy.getValue();
    }

    public static MMKV getUserStore() {
        return (MMKV) userPrefsLazy.getValue();
    }

    /**
     * Compares Build properties with known emulator markers and returns one of two fixed strings:
     * the first when any check matches, the second only when every check fails. If a check throws,
     * it returns the exception's message, or "Unknown error" when the message is null.
     */
    public static String checkEmulator() {
        try {
            String brand = Build.BRAND;
            Intrinsics.checkNotNullExpressionValue("BRAND", brand);
            // Only a brand and a device that both start with "generic" count here. A generic brand
            // alone moves on to the next checks.
            if (StringUtils.startsWith(brand, "generic", false)) {
                String device = Build.DEVICE;
                Intrinsics.checkNotNullExpressionValue("DEVICE", device);
                if (StringUtils.startsWith(device, "generic", false))
                    return "\u662F\u865A\u62DF\u673A";
            }
            String fingerprint = Build.FINGERPRINT;
            Intrinsics.checkNotNullExpressionValue("FINGERPRINT", fingerprint);
            // The remaining checks are nested, so the first marker found (fingerprint, hardware,
            // model, manufacturer, product) ends the chain and falls through to the emulator
            // result at the end.
            if (!StringUtils.startsWith(fingerprint, "generic", false) && !StringUtils.startsWith(fingerprint, "unknown", false)) {
                String hardware = Build.HARDWARE;
                Intrinsics.checkNotNullExpressionValue("HARDWARE", hardware);
                if (!StringUtils.contains(hardware, "goldfish", false) && !StringUtils.contains(hardware, "ranchu", false)) {
                    String model = Build.MODEL;
                    Intrinsics.checkNotNullExpressionValue("MODEL", model);
                    if (!StringUtils.contains(model, "google_sdk", false) && !StringUtils.contains(model, "Emulator", false) && !StringUtils.contains(model, "Android SDK built for x86", false)) {
                        String manufacturer = Build.MANUFACTURER;
                        Intrinsics.checkNotNullExpressionValue("MANUFACTURER", manufacturer);
                        if (!StringUtils.contains(manufacturer, "Genymotion", false)) {
                            String product = Build.PRODUCT;
                            Intrinsics.checkNotNullExpressionValue("PRODUCT", product);
                            if (!StringUtils.contains(product, "sdk_google", false) && !StringUtils.contains(product, "google_sdk", false)
                                    && !StringUtils.contains(product, "sdk", false) && !StringUtils.contains(product, "sdk_x86", false)
                                    && !StringUtils.contains(product, "sdk_gphone64_arm64", false) && !StringUtils.contains(product, "vbox86p", false)
                                    && !StringUtils.contains(product, "emulator", false) && !StringUtils.contains(product, "simulator", false)) {
                                String board = Build.BOARD;
                                Intrinsics.checkNotNullExpressionValue("BOARD", board);
                                // From here on, board, bootloader, hardware, product and serial
                                // are lower-cased and searched for "nox", then for "bluestacks".
                                if (!StringUtils.contains(board.toLowerCase(Locale.getDefault()), "nox", false)) {
                                    String bootloader = Build.BOOTLOADER;
                                    Intrinsics.checkNotNullExpressionValue("BOOTLOADER", bootloader);
                                    if (!StringUtils.contains(bootloader.toLowerCase(Locale.getDefault()), "nox", false)) {
                                        if (!StringUtils.contains(hardware.toLowerCase(Locale.getDefault()), "nox", false)) {
                                            if (!StringUtils.contains(product.toLowerCase(Locale.getDefault()), "nox", false)) {
                                                String serial = Build.SERIAL;
                                                Intrinsics.checkNotNullExpressionValue("SERIAL", serial);
                                                if (!StringUtils.contains(serial.toLowerCase(Locale.getDefault()), "nox", false)) {
                                                    if (!StringUtils.contains(board.toLowerCase(Locale.getDefault()), "bluestacks", false)) {
                                                        if (!StringUtils.contains(bootloader.toLowerCase(Locale.getDefault()), "bluestacks", false)) {
                                                            if (!StringUtils.contains(hardware.toLowerCase(Locale.getDefault()), "bluestacks", false)) {
                                                                if (!StringUtils.contains(product.toLowerCase(Locale.getDefault()), "bluestacks", false)) {
                                                                    if (!StringUtils.contains(serial.toLowerCase(Locale.getDefault()), "bluestacks", false))
                                                                        return "\u4E0D\u662F\u865A\u62DF\u673A";
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached when any marker above matched, because only the innermost branch returns the
            // other string.
            return "\u662F\u865A\u62DF\u673A";
        } catch (Exception e) {
            String message = e.getMessage();
            return message == null ? "Unknown error" : message;
        }
    }

    /**
     * An unset start or duration counts as expired. The trial is still running at the exact end
     * second, since the comparison uses <=.
     */
    public static boolean isTrialExpired() {
        if (trialStart == 0)
            return true;
        if (trialDuration == 0) {
            return true;
        }
        if (System.currentTimeMillis() / 1000 <= trialStart + trialDuration) {
            return false;
        }
        return true;
    }

    /**
     * True only in state 7, with a stored expiry that is not yet past and lies less than 259200
     * seconds (3 × 86400) ahead. An expiry equal to the current second counts as expiring soon.
     */
    public static boolean isPlanExpiringSoon() {
        MainViewModel mainViewModel = AngApplication.instance.appComponent;
        if (mainViewModel.selectedIndex.getValue() != 7)
            return false;
        String stored = getUserStore().decodeString("PLAN_EXPIRE_TIMESTAMP");
        if (stored != null && stored.length() != 0) {
            long now = System.currentTimeMillis() / 1000;
            // A timestamp already in the past gives false: an expired plan is not reported as
            // expiring soon.
            if (Long.parseLong(stored) < now)
                return false;
            // Less than three days left
            if (Long.parseLong(stored) - now < 259200)
                return true;
        }
        return false;
    }

    /**
     * expireTime is epoch seconds. 0 means no subscription and counts as expired. The exact expiry
     * second still counts as active.
     */
    public static boolean isSubscriptionExpired() {
        if (expireTime == 0)
            return true;
        if (System.currentTimeMillis() / 1000 <= expireTime)
            return false;
        return true;
    }

    /**
     * Removes the six session and plan keys from the user store, then resets the state index to 0
     * and runs handleExpiredPlan. Any later call that needs the session, such as retrieveNodes,
     * then sends only deviceId.
     */
    public static void clearUserSession(RootActivity activity) {
        Intrinsics.checkNotNullParameter("context", activity);
        MMKV mmkv = getUserStore();
        if (mmkv != null) {
            mmkv.remove("USER_VERIFY_SESSION_ID");
            mmkv.remove("USER_VERIFIED_EMAIL");
            mmkv.remove("USER_VERIFY_USER_ID");
            mmkv.remove("USER_VERIFY_SESSION_ID_EXPIRED_AT");
            mmkv.remove("FREE_TRIAL_STARTED_AT");
            mmkv.remove("PLAN_EXPIRE_TIMESTAMP");
        }
        MainViewModel mainViewModel = AngApplication.instance.appComponent;
        // The state is reset before handleExpiredPlan runs, and that method checks only the proxy
        // state, not this index.
        mainViewModel.setSelectedIndex(0);
        handleExpiredPlan(activity);
    }

    /**
     * Opens the URL with an ACTION_VIEW intent, so whichever app handles the scheme shows it.
     * startActivity throws when no app can handle the intent.
     */
    public static void openUrl(RootActivity activity, String url) {
        Intrinsics.checkNotNullParameter("url", url);
        Intrinsics.checkNotNullParameter("context", activity);
        Uri uri = Uri.parse(url);
        Intrinsics.checkNotNullExpressionValue("parse(this)", uri);
        activity.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    /**
     * Chinese locales have a lang=en parameter removed, whether it follows "?" or "&", through two
     * regex replacements. Other locales keep a URL that already contains lang=en. Otherwise
     * lang=en is appended with "&" when the URL has a query and "?" when it doesn't: "/help"
     * becomes "/help?lang=en" and "/help?a=1" becomes "/help?a=1&lang=en".
     */
    public static String addEnglishLangParam(Activity activity, String url) {
        Intrinsics.checkNotNullParameter("url", url);
        Intrinsics.checkNotNullParameter("activity", activity);
        // The "?" pattern runs first, and the "&" pattern then runs on its output.
        if (Intrinsics.areEqual(activity.getResources().getConfiguration().getLocales().get(0).getLanguage(), "zh")) {
            String withoutQueryStart = new Regex("\\?lang=en(&|$)").replace(url, LangParamTransforms.questionMark);
            return new Regex("&lang=en(&|$)").replace(withoutQueryStart, LangParamTransforms.ampersand);
        } else if (StringUtils.contains(url, "lang=en", true))
            return url;
        else
            return url + ((StringUtils.contains(url, "?", false) ? "&" : "?") + "lang=en");
    }

    /**
     * Sends an error report with device details as a POST body.
     */
    public static void reportError(String id, String error) {
        try {
            Intrinsics.checkNotNullParameter("deviceId", id);
            Intrinsics.checkNotNullParameter("errorStr", error);
            // A handler bound to the main looper is passed with the request.
            LooperHandler handler = new LooperHandler(Looper.getMainLooper());
            JSONObject body = new JSONObject();
            body.put("os", "Android");
            body.put("deviceId", id);
            MMKV mmkv = getUserStore();
            // When the user store has no user id, the null value removes the userId key from the
            // body instead of storing it.
            body.put("userId", mmkv != null ? mmkv.decodeString("USER_VERIFY_USER_ID") : null);
            body.put("deviceModel", Build.MODEL);
            body.put("deviceManufacturer", Build.MANUFACTURER);
            body.put("deviceBrand", Build.BRAND);
            body.put("deviceSDK", Build.VERSION.SDK);
            body.put("errorString", error);
            // Build.VERSION.SDK is the API level as a string. The body is serialized to text
            // before it is handed to startRequest.
            ApiClient.startRequest("POST", "/inappaction/errorReport", body.toString(), handler, 32);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Acts only while the service state is RUNNING. It sets the connecting flag first, then
     * launches StopServiceCoroutine in the application scope.
     */
    public static void startStatusCheck(Context context) {
        Intrinsics.checkNotNullParameter("context", context);
        MainViewModel mainViewModel = AngApplication.instance.appComponent;
        if (mainViewModel.getServiceState().getValue() == ConnectionState.RUNNING) {
            connecting = true;
            CoroutineLaunchers.launch(AngApplication.instance.appScope, null, new StopServiceCoroutine(context), 3);
        }
    }

    /**
     * Stores the endpoint together with its measured delay. When a dynamic endpoint is already
     * stored, the new one replaces it only when it is faster or the stored delay is 0.
     */
    public static void saveDynamicEndpoint(String endpoint, long delay) {
        Intrinsics.checkNotNullParameter("endpoint", endpoint);
        MMKV mmkv = getSettingsStore();
        Long storedDelay = null;
        String stored;
        if (mmkv != null) {
            stored = mmkv.decodeString("DYNAMIC_ENDPOINT");
        } else {
            stored = null;
        }
        // With a stored endpoint of delay 300, a new endpoint with delay 250 replaces it and one
        // with delay 400 is dropped. A stored delay of 0, including a missing delay key read as 0,
        // always gives way.
        if (stored != null && !StringUtils.isEmpty(stored)) {
            if (mmkv != null) {
                storedDelay = mmkv.decodeLong("DYNAMIC_ENDPOINT_DELAY");
            }
            Intrinsics.checkNotNull(storedDelay);
            // Replace the stored endpoint only when the new one responded faster
            if (((int) storedDelay.longValue()) == 0 || storedDelay.longValue() > delay) {
                if (mmkv != null) {
                    mmkv.encode("DYNAMIC_ENDPOINT", endpoint);
                    mmkv.encode("DYNAMIC_ENDPOINT_DELAY", delay);
                }
            }
        } else {
            // With no stored endpoint, the first one offered is saved, whatever its delay.
            if (mmkv != null) {
                mmkv.encode("DYNAMIC_ENDPOINT", endpoint);
                mmkv.encode("DYNAMIC_ENDPOINT_DELAY", delay);
            }
        }
    }

    /**
     * Builds the dialog through AppLogger.createConfirmDialog and shows it on the activity's
     * support fragment manager under the tag "ConfirmDialogFragment". The shown fragment is
     * returned to the caller.
     */
    public static ConfirmDialogFragment showConfirmDialog(RootActivity activity, String title, boolean showCancel, int confirmText, int cancelText, boolean showClose) {
        Intrinsics.checkNotNullParameter("activity", activity);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue("getSupportFragmentManager(...)", supportFragmentManager);
        ConfirmDialogFragment confirmDialogFragment = AppLogger.createConfirmDialog(title, confirmText, cancelText, showCancel, showClose);
        confirmDialogFragment.show(supportFragmentManager, "ConfirmDialogFragment");
        return confirmDialogFragment;
    }

    public static ConfirmDialogFragment showConfirmDialogDefault(RootActivity activity, String title, boolean showCancel, int confirmText, int cancelText, int mask) {
        // Bits of mask select defaults: 4 forces showCancel to false, 8 uses the confirm label and
        // 16 the cancel label. showClose is always passed as false. A mask of 24 keeps the
        // caller's showCancel and defaults both labels.
        if ((mask & 4) != 0) {
            showCancel = false;
        }
        if ((mask & 8) != 0) {
            confirmText = R.string.confirm;
        }
        if ((mask & 16) != 0) {
            cancelText = R.string.cancel;
        }
        return showConfirmDialog(activity, title, showCancel, confirmText, cancelText, false);
    }

    /**
     * runOnUiThread runs the UiRunnable at once on the UI thread or posts it there from any other
     * thread, so the toast is always created on the UI thread.
     */
    public static void showToastOnUi(String text, Activity activity) {
        Intrinsics.checkNotNullParameter("activity", activity);
        activity.runOnUiThread(new UiRunnable(0, activity, text));
    }

    // Connects to host:port and returns the elapsed time, retrying with a longer timeout on failure
    public final long measureLatency(String host, int port, int timeout, int attempt) {
        // A new socket is used for each attempt and registered in the shared list, so
        // closeOpenSockets can close it while connect is waiting.
        Socket socket = new Socket();
        try {
            // The lock is the singleton instance, shared with closeOpenSockets, so adding,
            // removing and closing sockets don't run over each other.
            synchronized (this) {
                sockets.add(socket);
            }
            long start = System.currentTimeMillis();
            // The timeout is in milliseconds. The elapsed time measures only the TCP connect.
            socket.connect(new InetSocketAddress(host, port), timeout);
            long elapsed = System.currentTimeMillis() - start;
            // The elapsed time is multiplied by the attempt number plus one, so a success that
            // needed retries ranks slower. For example, 120 ms measured on the third attempt
            // (attempt = 2) returns 360.
            return (attempt * elapsed) + elapsed;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException unused) {
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            // A failed connect leaves its socket open too, so every attempt closes its own.
            synchronized (this) {
                sockets.remove(socket);
            }
            try {
                socket.close();
            } catch (IOException unused2) {
            }
        }
        // Starting at attempt 0 with 1000 ms, a host that never answers is tried five times, with
        // timeouts of 1000, 1500, 2000, 2500 and 3000 ms. The call after attempt 4 fails returns
        // -1.
        if (attempt > 3) {
            return -1L;
        }
        return measureLatency(host, port, timeout + 500, attempt + 1);
    }

    /**
     * Takes up to two latency samples and keeps the lower successful one. Kotlin calls it as a
     * suspend function (the trailing Continuation), whose JVM return type is Object.
     */
    public final Object measureBestLatency(String host, int port, Continuation continuation) {
        // best stays -1 until a sample succeeds. For example, samples of 300 and 250 give 250; -1
        // and 400 give 400; two failures give -1.
        long best = -1;
        for (int sample = 0; sample < 2; sample++) {
            long latency = measureLatency(host, port, 1000, 0);
            // The Job of the coroutine context is checked after each sample. When it is missing or
            // no longer active, the loop stops and the sample just taken is not counted.
            Job contextJob = (Job) continuation.getContext().get(Job.Key);
            if (contextJob == null || !contextJob.isActive()) {
                break;
            } else if (latency != -1) {
                if (best == -1 || latency < best) {
                    best = latency;
                }
            }
        }
        // The result is boxed, because the suspend-style signature returns Object.
        return new Long(best);
    }

    /**
     * Closes every registered socket under the same lock that measureLatency uses, then empties
     * the list. A connect that is waiting on one of these sockets fails, and its attempt goes on
     * through the normal retry path.
     */
    public final void closeOpenSockets() {
        try {
            synchronized (this) {
                // Null entries are skipped. A close that throws IOException is rethrown unchecked
                // by sneakyThrow.
                for (Socket socket : (ArrayList<Socket>) sockets) {
                    if (socket != null)
                        socket.close();
                }
                sockets.clear();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original exception is thrown as it is. The declared
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
