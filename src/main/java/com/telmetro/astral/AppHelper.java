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
    public static boolean connecting;
    /**
     * trialStart, trialDuration and expireTime are seconds since the epoch, compared against
     * currentTimeSeconds-style values.
     */
    public static long trialStart;
    public static long trialDuration;
    public static long expireTime;
    public static volatile String deviceId;

    public static final AppHelper INSTANCE = new AppHelper();
    public static final Lazy prefsLazy = new Lazy(MmkvKeyProvider.settingsStore);
    /**
     * These are sockets whose latency connect may still be in progress. They are guarded by the
     * instance monitor in measureLatency and closeOpenSockets.
     */
    public static final ArrayList sockets = new ArrayList();
    public static final Lazy userPrefsLazy = new Lazy(MmkvKeyProvider.userStore);

    public static final String downloadIdPrefix = "AsDownloadId_";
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
        modes = Intrinsics.arrayListOf(new Map[]{globalMode, pacMode, MapsKt.hashMapOf(appPairs)});
    }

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
    public static final List defaultEndpoints = endpointSetting != null ? Arrays.asList(endpointSetting) : fallbackEndpoints;
    public static final String remoteEndpointList = (endpointSetting != null ? endpointSetting : primaryEndpoint) + "/endpoints";

    public static void startVisitorTrial(Function2 callback) throws JSONException {
        AngApplication app = AngApplication.instance;
        if (app == null)
            app = null;
        MainViewModel mainViewModel = app.appComponent;
        if (mainViewModel == null)
            mainViewModel = null;
        if (((Number) mainViewModel.selectedIndex.getValue()).intValue() != 0)
            callback.invoke(null, -1L);
        JSONObject jSONObject = new JSONObject();
        // This reads the field, not getDeviceId(). While the field is still null, JSONObject.put
        // removes the key and the request goes without a deviceId.
        jSONObject.put("deviceId", deviceId);
        ApiClient.postJson("/nodeV2/startVisitorTrailAnd", jSONObject, new ResultCallback(callback, 1), 4);
    }

    public static void handleExpiredPlan(Context context) {
        Intrinsics.checkNotNullParameter("context", context);
        AngApplication app = AngApplication.instance;
        if (app == null)
            app = null;
        MainViewModel mainViewModel = app.appComponent;
        // Nothing is reported unless the proxy state is exactly TRUE.
        if (Intrinsics.areEqual((mainViewModel != null ? mainViewModel : null).getProxyState().getValue(), Boolean.TRUE)) {
            AnalyticsTracker.track(43, context, "");
            AppLogger.logExpiredPlan();
        }
    }

    public static String getAssetsDir(Context context) {
        // A null context gives "", not a path.
        if (context == null)
            return "";
        // getExternalFilesDir returns null when external storage is unavailable. In that case the
        // internal app directory of the same name is used.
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

    public static final void parseNodes(JSONArray jSONArray) throws JSONException {
        int i;
        // An empty response leaves the previous node list untouched.
        if (jSONArray.length() != 0) {
            // nodes is replaced before the loop. If a malformed entry makes JSONException escape,
            // nodes holds only the entries converted so far and stays unsorted.
            nodes = new JSONArray();
            int length = jSONArray.length();
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i2);
                Intrinsics.checkNotNullExpressionValue("getJSONObject(...)", jSONObject);
                JSONObject jSONObject2 = new JSONObject();
                AngApplication app = AngApplication.instance;
                if (app == null)
                    app = null;
                String language = app.getResources().getConfiguration().getLocales().get(0).getLanguage();
                // name is set only when label exists, so a node with only labelEn gets no name.
                // Non-Chinese locales prefer labelEn when it is present.
                if (jSONObject.has("label")) {
                    if (Intrinsics.areEqual(language, "zh")) {
                        jSONObject2.put("name", jSONObject.getString("label"));
                    } else if (jSONObject.has("labelEn")) {
                        jSONObject2.put("name", jSONObject.getString("labelEn"));
                    } else {
                        jSONObject2.put("name", jSONObject.getString("label"));
                    }
                }
                if (jSONObject.has("description")) {
                    jSONObject2.put("description", jSONObject.getString("description"));
                }
                if (jSONObject.has("uuid")) {
                    jSONObject2.put("uuid", jSONObject.getString("uuid"));
                }
                if (jSONObject.has("port")) {
                    // getString turns a numeric port into text, so port is stored as a string,
                    // while testPort is read with getInt and stays a number.
                    jSONObject2.put("port", jSONObject.getString("port"));
                }
                if (jSONObject.has("ip")) {
                    jSONObject2.put("ip", jSONObject.getString("ip"));
                }
                if (jSONObject.has("testPort")) {
                    jSONObject2.put("testPort", jSONObject.getInt("testPort"));
                }
                boolean z = jSONObject.has("isFree") ? jSONObject.getBoolean("isFree") : false;
                jSONObject2.put("isFree", z);
                if (jSONObject.has("region")) {
                    String string = jSONObject.getString("region");
                    jSONObject2.put("flag", string);
                    Intrinsics.checkNotNull(string);
                    // Locale.ROOT makes the match independent of the device language, and
                    // lower-case codes still match. Several aliases share one icon, such as JP and
                    // JAPAN, or US and USA.
                    String upperCase = string.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toUpperCase(Locale.ROOT)", upperCase);
                    // Free nodes get the free icon whatever their region. Unknown regions fall
                    // back to the same icon.
                    if (z) {
                        i = R.drawable.ic_free;
                    } else {
                        switch (upperCase) {
                            case "ID":
                                i = R.drawable.ic_id;
                                break;
                            case "JP":
                                i = R.drawable.ic_japan;
                                break;
                            case "SG":
                                i = R.drawable.ic_sg;
                                break;
                            case "NZ":
                                i = R.drawable.ic_nz;
                                break;
                            case "KOR":
                                i = R.drawable.ic_korea;
                                break;
                            case "USA":
                                i = R.drawable.ic_usa;
                                break;
                            case "VN":
                                i = R.drawable.vn;
                                break;
                            case "CA":
                                i = R.drawable.ic_canada;
                                break;
                            case "CN":
                                i = R.drawable.ic_cn;
                                break;
                            case "TK":
                                i = R.drawable.ic_tk;
                                break;
                            case "TH":
                                i = R.drawable.ic_th;
                                break;
                            case "SR":
                                i = R.drawable.ic_sr;
                                break;
                            case "RU":
                                i = R.drawable.ic_ru;
                                break;
                            case "PH":
                                i = R.drawable.ic_ph;
                                break;
                            case "NL":
                                i = R.drawable.ic_netherlands;
                                break;
                            case "MY":
                                i = R.drawable.ic_my;
                                break;
                            case "KH":
                                i = R.drawable.ic_kh;
                                break;
                            case "JAPAN":
                                i = R.drawable.ic_japan;
                                break;
                            case "IT":
                                i = R.drawable.ic_it;
                                break;
                            case "IN":
                                i = R.drawable.ic_in;
                                break;
                            case "KOREA":
                                i = R.drawable.ic_korea;
                                break;
                            case "HK":
                                i = R.drawable.ic_hk;
                                break;
                            case "FR":
                                i = R.drawable.ic_fr;
                                break;
                            case "DK":
                                i = R.drawable.ic_dk;
                                break;
                            case "DE":
                                i = R.drawable.ic_de;
                                break;
                            case "CH":
                                i = R.drawable.ic_ch;
                                break;
                            case "AUS":
                                i = R.drawable.ic_aus;
                                break;
                            case "CANADA":
                                i = R.drawable.ic_canada;
                                break;
                            case "BR":
                                i = R.drawable.ic_br;
                                break;
                            case "US":
                                i = R.drawable.ic_usa;
                                break;
                            case "AE":
                                i = R.drawable.ic_ae;
                                break;
                            case "AR":
                                i = R.drawable.ic_ar;
                                break;
                            case "UK":
                                i = R.drawable.ic_uk;
                                break;
                            default:
                                i = R.drawable.ic_free;
                                break;
                        }
                    }
                    jSONObject2.put("flagIcon", i);
                }
                if (jSONObject.has("sorter")) {
                    jSONObject2.put("sorter", jSONObject.getString("sorter"));
                }
                if (jSONObject.has("unlock")) {
                    jSONObject2.put("unlock", jSONObject.getBoolean("unlock"));
                }
                if (jSONObject.has("isHome")) {
                    jSONObject2.put("isHome", jSONObject.getBoolean("isHome"));
                }
                if (jSONObject.has("isAuto")) {
                    jSONObject2.put("isAuto", jSONObject.getBoolean("isAuto"));
                }
                if (jSONObject.has("tag")) {
                    jSONObject2.put("tag", jSONObject.getString("tag"));
                }
                if (jSONObject.has("protocol")) {
                    jSONObject2.put("protocol", jSONObject.getString("protocol"));
                }
                if (jSONObject.has("configs")) {
                    jSONObject2.put("configs", jSONObject.getJSONArray("configs"));
                }
                // Every rebuilt node starts with speed -3. Keys the source lacks are simply
                // absent, except isFree, which defaults to false.
                jSONObject2.put("speed", -3);
                nodes.put(jSONObject2);
            }
            JSONArray jSONArray2 = nodes;
            Intrinsics.checkNotNullParameter("jsonArray", jSONArray2);
            int length2 = jSONArray2.length();
            ArrayList arrayList = new ArrayList(length2);
            for (int i3 = 0; i3 < length2; i3++) {
                arrayList.add(jSONArray2.getJSONObject(i3));
            }
            // The list is reordered by the sorter field and written back as a new array.
            Iterable sortList = CollectionsKt.sortedWith(arrayList, new SorterComparator(2, "sorter"));
            JSONArray jSONArray3 = new JSONArray();
            for (Object obj : sortList) {
                jSONArray3.put((JSONObject) obj);
            }
            nodes = jSONArray3;
        }
    }

    public static boolean isVersionSkipped(String str) {
        // An empty version string is never reported as skipped.
        if (StringUtils.isEmpty(str))
            return false;
        MMKV mmkv = getSettingsStore();
        String decodeString = mmkv.getString("SKIP_VERSION_ARRAY", null);
        if (decodeString == null)
            return false;
        // Stored text that is not a valid JSON array yields false instead of throwing.
        try {
            JSONArray jSONArray = new JSONArray(decodeString);
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                String optString = jSONArray.optString(i, null);
                if (optString == null) {
                } else if (Intrinsics.areEqual(optString, str)) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String apkPath(Context context) {
        return getAssetsDir(context) + File.separator + "update.apk";
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void deleteDirectory(String str) {
        File file = new File(str);
        // Only the contents are removed; the directory at str itself remains. A missing path or a
        // plain file does nothing, and failed deletions are ignored.
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (file2.isFile()) {
                        file2.delete();
                    } else if (file2.isDirectory()) {
                        String absolutePath = file2.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue("getAbsolutePath(...)", absolutePath);
                        // The child is emptied first because File.delete does not remove a
                        // non-empty directory.
                        deleteDirectory(absolutePath);
                        file2.delete();
                    }
                }
            }
        }
    }

    public static boolean isAdEnabled() {
        String str = "general_android";
        int length = adNetworkKeys.length;
        for (int i = 0; i < length; i++) {
            String str2 = adNetworkKeys[i];
            // Empty entries in adNetworkKeys are skipped, so they never match.
            if (str2.length() > 0 && StringUtils.contains(str, str2, false)) {
                return true;
            }
        }
        return false;
    }

    public static long currentTimeSeconds() {
        // This truncates to whole seconds, the unit the trial and expiry fields use.
        return System.currentTimeMillis() / 1000;
    }

    public static String getDeviceId() {
        String str = deviceId;
        // An empty android_id is stored as "" but not treated as cached, so the next call queries
        // Settings.Secure again.
        if (str != null && str.length() != 0)
            return str;
        AngApplication app = AngApplication.instance;
        if (app == null)
            app = null;
        String string = Settings.Secure.getString(app.getContentResolver(), "android_id");
        String str2 = string != null ? string : "";
        deviceId = str2;
        return str2;
    }

    public static String resolveEndpoint() {
        // The lookup order is dynamic, then default, then hard-coded. The result is null when all
        // three are missing or empty.
        String decodeString = getSettingsStore().decodeString("DYNAMIC_ENDPOINT");
        if (decodeString != null && !StringUtils.isEmpty(decodeString)) {
            return decodeString;
        }
        String decodeString2 = getSettingsStore().decodeString("DEFAULT_ENDPOINT");
        if (decodeString2 != null && !StringUtils.isEmpty(decodeString2)) {
            return decodeString2;
        }
        String decodeString3 = getSettingsStore().decodeString("HARD_CODE_ENDPOINT");
        if (decodeString3 != null && !StringUtils.isEmpty(decodeString3)) {
            return decodeString3;
        }
        return null;
    }

    public static String formatRemainingTime(MainActivity mainActivity) {
        AngApplication app = AngApplication.instance;
        MainViewModel mainViewModel = (app == null ? null : app).appComponent;
        int intValue = ((Number) (mainViewModel != null ? mainViewModel : null).selectedIndex.getValue()).intValue();
        long j;
        // Index 1 counts down to expireTime, and 4 and 5 count down to the trial end. Any other
        // index, and any unset or past deadline, yields "".
        if (intValue == 1) {
            if (isSubscriptionExpired())
                return "";
            j = expireTime;
        } else if (intValue != 4 && intValue != 5) {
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
            j = trialStart + trialDuration;
        }
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        if (j <= currentTimeMillis) {
            return "";
        }
        // For example, 90061 seconds left prints 1 day, 1 hour, 1 minute and 1 second with the
        // localized unit strings.
        long j2 = j - currentTimeMillis;
        long j3 = j2 / 86400;
        long j4 = (j2 % 86400) / 3600;
        long j5 = (j2 % 3600) / 60;
        long j6 = j2 % 60;
        return j3 + mainActivity.getString(R.string.day) + " " + j4 + mainActivity.getString(R.string.hour) + " " + j5 + mainActivity.getString(R.string.minute) + " " + j6 + mainActivity.getString(R.string.second);
    }

    public static void retrieveNodes(Function2 callback) {
        try {
            JSONObject jSONObject = new JSONObject();
            String decodeString = getUserStore().decodeString("USER_VERIFY_USER_ID");
            String str = deviceId;
            MMKV mmkv = getUserStore();
            String decodeString3 = null;
            String decodeString2;
            if (mmkv != null) {
                decodeString2 = mmkv.decodeString("USER_VERIFY_SESSION_ID");
            } else {
                decodeString2 = null;
            }
            MMKV mmkv2 = getUserStore();
            if (mmkv2 != null) {
                decodeString3 = mmkv2.decodeString("USER_VERIFIED_EMAIL");
            }
            // userId, sessionId and email are sent only when stored and non-empty.
            if (decodeString != null && decodeString.length() != 0) {
                jSONObject.put("userId", decodeString);
            }
            if (decodeString2 != null && decodeString2.length() != 0) {
                jSONObject.put("sessionId", decodeString2);
            }
            if (decodeString3 != null && decodeString3.length() != 0) {
                jSONObject.put("email", decodeString3);
            }
            // As in startVisitorTrial, a null deviceId field means the key is left out.
            jSONObject.put("deviceId", str);
            ApiClient.postJson("/nodeV2/retrieveNodesBySessionAndV3", jSONObject, new ResultCallback(callback, 0), 4);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static String formatPlanExpiry(RootActivity activity) {
        AngApplication app = AngApplication.instance;
        MainViewModel mainViewModel = (app == null ? null : app).appComponent;
        // Any index other than 7 returns an all-zero countdown, not the "none" string.
        if (((Number) (mainViewModel != null ? mainViewModel : null).selectedIndex.getValue()).intValue() != 7)
            return "0" + activity.getString(R.string.day) + " 0" + activity.getString(R.string.hour) + " 0" + activity.getString(R.string.minute) + " 0" + activity.getString(R.string.second);
        MMKV mmkv = getUserStore();
        String decodeString = mmkv.decodeString("PLAN_EXPIRE_TIMESTAMP");
        if (decodeString != null && !StringUtils.isEmpty(decodeString)) {
            long currentTimeMillis = System.currentTimeMillis();
            long j = 1000;
            long j2 = currentTimeMillis / j;
            Long longOrNull = StringsKt.toLongOrNull(decodeString);
            // A stored value that does not parse as a number shows "none".
            if (longOrNull == null) {
                String none = activity.getString(R.string.none);
                Intrinsics.checkNotNullExpressionValue("getString(...)", none);
                return none;
            }
            long longValue = longOrNull.longValue();
            // Timestamps are in seconds. A future one shows a countdown: 200000 seconds left
            // prints 2 days, 7 hours, 33 minutes and 20 seconds.
            if (longValue > j2) {
                long j3 = longValue - j2;
                TimeUnit timeUnit = TimeUnit.SECONDS;
                long days = timeUnit.toDays(j3);
                return days + "" + activity.getString(R.string.day) + " " + (timeUnit.toHours(j3) % 24) + "" + activity.getString(R.string.hour) + " " + (timeUnit.toMinutes(j3) % 60) + "" + activity.getString(R.string.minute) + " " + (j3 % 60) + "" + activity.getString(R.string.second);
            }
            // A past timestamp shows its date. The time zone is fixed to Asia/Shanghai so every
            // device prints the same calendar day. Seconds are multiplied by 1000 for the
            // formatter.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            String format = simpleDateFormat.format(Long.valueOf(longValue * j));
            Intrinsics.checkNotNull(format);
            return format;
        }
        String none = activity.getString(R.string.none);
        Intrinsics.checkNotNullExpressionValue("getString(...)", none);
        return none;
    }

    public static MMKV getSettingsStore() {
        // The store is created on first access through the Lazy holder and reused afterwards.
        return (MMKV) prefsLazy.getValue();
    }

    public static MMKV getUserStore() {
        return (MMKV) userPrefsLazy.getValue();
    }

    public static String checkEmulator() {
        try {
            String str = Build.BRAND;
            Intrinsics.checkNotNullExpressionValue("BRAND", str);
            // Brand and device must both start with "generic" for this first check to match.
            if (StringUtils.startsWith(str, "generic", false)) {
                String str2 = Build.DEVICE;
                Intrinsics.checkNotNullExpressionValue("DEVICE", str2);
                if (StringUtils.startsWith(str2, "generic", false))
                    return "\u662F\u865A\u62DF\u673A";
            }
            String str3 = Build.FINGERPRINT;
            Intrinsics.checkNotNullExpressionValue("FINGERPRINT", str3);
            if (!StringUtils.startsWith(str3, "generic", false) && !StringUtils.startsWith(str3, "unknown", false)) {
                String str4 = Build.HARDWARE;
                Intrinsics.checkNotNullExpressionValue("HARDWARE", str4);
                if (!StringUtils.contains(str4, "goldfish", false) && !StringUtils.contains(str4, "ranchu", false)) {
                    String str5 = Build.MODEL;
                    Intrinsics.checkNotNullExpressionValue("MODEL", str5);
                    if (!StringUtils.contains(str5, "google_sdk", false) && !StringUtils.contains(str5, "Emulator", false) && !StringUtils.contains(str5, "Android SDK built for x86", false)) {
                        String str6 = Build.MANUFACTURER;
                        Intrinsics.checkNotNullExpressionValue("MANUFACTURER", str6);
                        if (!StringUtils.contains(str6, "Genymotion", false)) {
                            String str7 = Build.PRODUCT;
                            Intrinsics.checkNotNullExpressionValue("PRODUCT", str7);
                            if (!StringUtils.contains(str7, "sdk_google", false) && !StringUtils.contains(str7, "google_sdk", false)
                                    && !StringUtils.contains(str7, "sdk", false) && !StringUtils.contains(str7, "sdk_x86", false)
                                    && !StringUtils.contains(str7, "sdk_gphone64_arm64", false) && !StringUtils.contains(str7, "vbox86p", false)
                                    && !StringUtils.contains(str7, "emulator", false) && !StringUtils.contains(str7, "simulator", false)) {
                                // From here on, board, bootloader, hardware, product and serial
                                // are lowercased with the default locale before the nox and
                                // bluestacks checks.
                                String str8 = Build.BOARD;
                                Intrinsics.checkNotNullExpressionValue("BOARD", str8);
                                Locale locale = Locale.getDefault();
                                Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale);
                                String lowerCase = str8.toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase);
                                if (!StringUtils.contains(lowerCase, "nox", false)) {
                                    String str9 = Build.BOOTLOADER;
                                    Intrinsics.checkNotNullExpressionValue("BOOTLOADER", str9);
                                    Locale locale2 = Locale.getDefault();
                                    Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale2);
                                    String lowerCase2 = str9.toLowerCase(locale2);
                                    Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase2);
                                    if (!StringUtils.contains(lowerCase2, "nox", false)) {
                                        Locale locale3 = Locale.getDefault();
                                        Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale3);
                                        String lowerCase3 = str4.toLowerCase(locale3);
                                        Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase3);
                                        if (!StringUtils.contains(lowerCase3, "nox", false)) {
                                            Locale locale4 = Locale.getDefault();
                                            Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale4);
                                            String lowerCase4 = str7.toLowerCase(locale4);
                                            Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase4);
                                            if (!StringUtils.contains(lowerCase4, "nox", false)) {
                                                String str10 = Build.SERIAL;
                                                Intrinsics.checkNotNullExpressionValue("SERIAL", str10);
                                                Locale locale5 = Locale.getDefault();
                                                Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale5);
                                                String lowerCase5 = str10.toLowerCase(locale5);
                                                Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase5);
                                                if (!StringUtils.contains(lowerCase5, "nox", false)) {
                                                    Locale locale6 = Locale.getDefault();
                                                    Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale6);
                                                    String lowerCase6 = str8.toLowerCase(locale6);
                                                    Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase6);
                                                    if (!StringUtils.contains(lowerCase6, "bluestacks", false)) {
                                                        Locale locale7 = Locale.getDefault();
                                                        Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale7);
                                                        String lowerCase7 = str9.toLowerCase(locale7);
                                                        Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase7);
                                                        if (!StringUtils.contains(lowerCase7, "bluestacks", false)) {
                                                            Locale locale8 = Locale.getDefault();
                                                            Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale8);
                                                            String lowerCase8 = str4.toLowerCase(locale8);
                                                            Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase8);
                                                            if (!StringUtils.contains(lowerCase8, "bluestacks", false)) {
                                                                Locale locale9 = Locale.getDefault();
                                                                Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale9);
                                                                String lowerCase9 = str7.toLowerCase(locale9);
                                                                Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase9);
                                                                if (!StringUtils.contains(lowerCase9, "bluestacks", false)) {
                                                                    Locale locale10 = Locale.getDefault();
                                                                    Intrinsics.checkNotNullExpressionValue("getDefault(...)", locale10);
                                                                    String lowerCase10 = str10.toLowerCase(locale10);
                                                                    Intrinsics.checkNotNullExpressionValue("this as java.lang.String).toLowerCase(locale)", lowerCase10);
                                                                    if (!StringUtils.contains(lowerCase10, "bluestacks", false))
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
            // Reaching this line means some marker matched. The other fixed string is returned
            // only when every check passes.
            return "\u662F\u865A\u62DF\u673A";
        } catch (Exception e) {
            // On any exception, the message is returned in place of either result, or "Unknown
            // error" when the message is null.
            String message = e.getMessage();
            return message == null ? "Unknown error" : message;
        }
    }

    /**
     * trialStart and trialDuration are in seconds. A zero value in either counts as expired.
     */
    public static boolean isTrialExpired() {
        if (trialStart == 0)
            return true;
        if (trialDuration == 0) {
            return true;
        }
        // The end second itself still counts as active.
        if (System.currentTimeMillis() / 1000 <= trialStart + trialDuration) {
            return false;
        }
        return true;
    }

    public static boolean isPlanExpiringSoon() {
        AngApplication app = AngApplication.instance;
        if (app == null)
            app = null;
        MainViewModel mainViewModel = app.appComponent;
        if (((Number) (mainViewModel != null ? mainViewModel : null).selectedIndex.getValue()).intValue() != 7)
            return false;
        // The stored value must be a decimal count of seconds, because Long.parseLong throws
        // NumberFormatException on anything else. A timestamp already in the past does not count
        // as expiring soon.
        String decodeString = getUserStore().decodeString("PLAN_EXPIRE_TIMESTAMP");
        if (decodeString != null && decodeString.length() != 0) {
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            if (Long.parseLong(decodeString) < currentTimeMillis)
                return false;
            // Less than three days left
            if (Long.parseLong(decodeString) - currentTimeMillis < 259200)
                return true;
        }
        return false;
    }

    public static boolean isSubscriptionExpired() {
        // An expireTime of 0 means no subscription. The second equal to expireTime is still
        // active.
        if (expireTime == 0)
            return true;
        if (System.currentTimeMillis() / 1000 <= expireTime)
            return false;
        return true;
    }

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
        AngApplication app = AngApplication.instance;
        if (app == null)
            app = null;
        MainViewModel mainViewModel = app.appComponent;
        (mainViewModel != null ? mainViewModel : null).setSelectedIndex(0);
        handleExpiredPlan(activity);
    }

    public static void openUrl(RootActivity activity, String str) {
        Intrinsics.checkNotNullParameter("url", str);
        Intrinsics.checkNotNullParameter("context", activity);
        Uri parse = Uri.parse(str);
        Intrinsics.checkNotNullExpressionValue("parse(this)", parse);
        // startActivity throws ActivityNotFoundException when no installed app handles the parsed
        // URI.
        activity.startActivity(new Intent("android.intent.action.VIEW", parse));
    }

    public static String addEnglishLangParam(Activity activity, String str) {
        Intrinsics.checkNotNullParameter("url", str);
        Intrinsics.checkNotNullParameter("activity", activity);
        if (Intrinsics.areEqual(activity.getResources().getConfiguration().getLocales().get(0).getLanguage(), "zh")) {
            // Chinese locales strip lang=en whether it is the first or a later parameter. Other
            // locales append it once: "/help" becomes "/help?lang=en", and "/help?a=1" becomes
            // "/help?a=1&lang=en".
            String withoutQueryStart = new Regex("\\?lang=en(&|$)").replace(str, LangParamTransforms.questionMark);
            return new Regex("&lang=en(&|$)").replace(withoutQueryStart, LangParamTransforms.ampersand);
        } else if (StringUtils.contains(str, "lang=en", true))
            return str;
        else
            return str + ((StringUtils.contains(str, "?", false) ? "&" : "?") + "lang=en");
    }

    public static void reportError(String str, String str2) {
        try {
            Intrinsics.checkNotNullParameter("deviceId", str);
            Intrinsics.checkNotNullParameter("errorStr", str2);
            LooperHandler handler = new LooperHandler(Looper.getMainLooper());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("os", "Android");
            jSONObject.put("deviceId", str);
            MMKV mmkv = getUserStore();
            // With no stored user id, put with a null value removes the key instead of sending
            // null.
            jSONObject.put("userId", mmkv != null ? mmkv.decodeString("USER_VERIFY_USER_ID") : null);
            jSONObject.put("deviceModel", Build.MODEL);
            jSONObject.put("deviceManufacturer", Build.MANUFACTURER);
            jSONObject.put("deviceBrand", Build.BRAND);
            jSONObject.put("deviceSDK", Build.VERSION.SDK);
            jSONObject.put("errorString", str2);
            ApiClient.startRequest("POST", "/inappaction/errorReport", jSONObject.toString(), handler, 32);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void startStatusCheck(Context context) {
        Intrinsics.checkNotNullParameter("context", context);
        AngApplication app = AngApplication.instance;
        MainViewModel mainViewModel = (app == null ? null : app).appComponent;
        // Only a RUNNING service triggers this. connecting is set before the stop coroutine is
        // launched.
        if ((mainViewModel == null ? null : mainViewModel).getServiceState().getValue() == ConnectionState.RUNNING) {
            connecting = true;
            AngApplication app2 = AngApplication.instance;
            ColorUtils.launch((app2 == null ? null : app2).appScope, null, new StopServiceCoroutine(context), 3);
        }
    }

    public static void saveDynamicEndpoint(String str, long j) {
        Intrinsics.checkNotNullParameter("endpoint", str);
        MMKV mmkv = getSettingsStore();
        Long decodeLong = null;
        String decodeString;
        if (mmkv != null) {
            decodeString = mmkv.decodeString("DYNAMIC_ENDPOINT");
        } else {
            decodeString = null;
        }
        // The first endpoint saved is stored unconditionally with its delay.
        if (decodeString != null && !StringUtils.isEmpty(decodeString)) {
            if (mmkv != null) {
                decodeLong = mmkv.decodeLong("DYNAMIC_ENDPOINT_DELAY");
            }
            Intrinsics.checkNotNull(decodeLong);
            // Replace the stored endpoint only when the new one responded faster
            if (((int) decodeLong.longValue()) == 0 || decodeLong.longValue() > j) {
                if (mmkv != null) {
                    mmkv.encode("DYNAMIC_ENDPOINT", str);
                    mmkv.encode("DYNAMIC_ENDPOINT_DELAY", j);
                }
            }
        } else {
            if (mmkv != null) {
                mmkv.encode("DYNAMIC_ENDPOINT", str);
                mmkv.encode("DYNAMIC_ENDPOINT_DELAY", j);
            }
        }
    }

    public static ConfirmDialogFragment showConfirmDialog(RootActivity activity, String str, boolean z, int i, int i2, boolean z2) {
        Intrinsics.checkNotNullParameter("activity", activity);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue("getSupportFragmentManager(...)", supportFragmentManager);
        ConfirmDialogFragment confirmDialogFragment = AppLogger.createConfirmDialog(str, i, i2, z, z2);
        confirmDialogFragment.show(supportFragmentManager, "ConfirmDialogFragment");
        return confirmDialogFragment;
    }

    public static ConfirmDialogFragment showConfirmDialogDefault(RootActivity activity, String str, boolean z, int i, int i2, int i3) {
        // Bits of i3 select defaults: 4 forces z to false, 8 uses the confirm label and 16 the
        // cancel label. z2 is always passed as false. A mask of 24 keeps the caller's z and
        // defaults both labels.
        if ((i3 & 4) != 0) {
            z = false;
        }
        if ((i3 & 8) != 0) {
            i = R.string.confirm;
        }
        if ((i3 & 16) != 0) {
            i2 = R.string.cancel;
        }
        return showConfirmDialog(activity, str, z, i, i2, false);
    }

    public static void showToastOnUi(String str, Activity activity) {
        Intrinsics.checkNotNullParameter("activity", activity);
        // The toast is posted to the UI thread, so this can be called from a background thread.
        activity.runOnUiThread(new UiRunnable(0, activity, str));
    }

    // Connects to host:port and returns the elapsed time, retrying with a longer timeout on failure
    public final long measureLatency(String str, int i, int i2, int i3) {
        Socket socket = new Socket();
        try {
            // The socket is registered under the instance monitor while its connect may still
            // block, so closeOpenSockets can close it from another thread.
            synchronized (this) {
                sockets.add(socket);
            }
            long currentTimeMillis = System.currentTimeMillis();
            socket.connect(new InetSocketAddress(str, i), i2);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            // The elapsed time is multiplied by the attempt number plus one, so a success that
            // needed retries ranks slower. For example, 120 ms measured on the third attempt (i3 =
            // 2) returns 360.
            return (i3 * currentTimeMillis2) + currentTimeMillis2;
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
        // Each retry adds 500 ms to the timeout. A call that starts at 1000 ms tries 1000, 1500,
        // 2000, 2500 and 3000 before it returns -1.
        if (i3 > 3) {
            return -1L;
        }
        return measureLatency(str, i, i2 + 500, i3 + 1);
    }

    /**
     * Takes up to two latency samples and keeps the lower successful one. Kotlin calls it as a
     * suspend function (the trailing Continuation), whose JVM return type is Object.
     */
    public final Object measureBestLatency(String str, int i, Continuation continuation) {
        long j = -1;
        for (int i2 = 0; i2 < 2; i2++) {
            long measureLatency = measureLatency(str, i, 1000, 0);
            Job contextJob = (Job) continuation.getContext().get(Job.Key);
            // The loop stops once the coroutine job is missing or no longer active. A sample just
            // taken is then dropped, not recorded.
            if (contextJob == null || !contextJob.isActive()) {
                break;
            } else if (measureLatency != -1) {
                if (j == -1 || measureLatency < j) {
                    j = measureLatency;
                }
            }
        }
        // -1 means neither sample succeeded.
        return new Long(j);
    }

    public final void closeOpenSockets() {
        try {
            // This uses the same monitor as measureLatency, so no socket is added or removed while
            // the list is closed and cleared.
            synchronized (this) {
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
        throw (T) thrown;
    }
}
