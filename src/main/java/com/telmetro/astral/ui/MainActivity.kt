/*
 * Runs the main screen of a proxy client. onCreate clears cached endpoint keys, binds the shared
 * view-model, wires click listeners, registers a broadcast receiver, starts a startup coroutine,
 * compares the installed version with a stored one to begin an update download, and shows a
 * disclaimer until it is confirmed. Each onResume probes the default, temporary and remote
 * endpoints, and their result handlers share counters and one lock object. handleStatus maps the
 * view-model's selectedIndex to a UI task and starts a one-second polling timer. Connecting goes
 * through prepareVpn, then VPN consent, then startProxy, which needs a selected node.
 */
package com.telmetro.astral.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SimpleAdapter
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.FileProvider

import com.telmetro.astral.ShowLoadingRunnable
import com.telmetro.astral.AngApplication
import com.telmetro.astral.ApiClient
import com.telmetro.astral.BaseActivity
import com.telmetro.astral.CoroutineLauncher
import com.telmetro.astral.DispatcherHolder
import com.telmetro.astral.DownloadUpdateTask
import com.telmetro.astral.EndpointListCollector
import com.telmetro.astral.EndpointPingHandler
import com.telmetro.astral.EndpointReadyAction
import com.telmetro.astral.ErrorCounter
import com.telmetro.astral.FunctionObserver
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.LatestVersionCallback
import com.telmetro.astral.LifecycleScopeUtils
import com.telmetro.astral.MainActivityTask
import com.telmetro.astral.MainMenuClickListener
import com.telmetro.astral.MainEventHandler
import com.telmetro.astral.MainViewModel
import com.telmetro.astral.MainActivityResponseHandler
import com.telmetro.astral.PacSwitchListener
import com.telmetro.astral.R

import com.telmetro.astral.DynamicReceiverCompat
import com.telmetro.astral.StartupTask
import com.telmetro.astral.StatusPollTask
import com.telmetro.astral.StoreInitializers
import com.telmetro.astral.TempEndpointHandler
import com.telmetro.astral.ActionRunnable
import com.telmetro.astral.AppHelper
import com.telmetro.astral.ValidCounter
import com.tencent.mmkv.MMKV

import java.io.File
import java.util.ArrayList
import java.util.Timer

import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity() {
    /**
     * Stays null until startPolling sets it, and handleStatus checks for null so that a second
     * timer is not scheduled.
     */
    var timer: Timer? = null

    private val appVersionStore by lazy(StoreInitializers.appVersion)
    /**
     * The renamed getter avoids a JVM signature clash with the explicit getEndpointStore()
     * function declared below.
     */
    @get:JvmName("endpointStoreValue")
    private val endpointStore by lazy(StoreInitializers.endpoint)
    @get:JvmName("userStoreValue")
    private val userStore by lazy(StoreInitializers.user)

    /**
     * Casts the lazily created store to a nullable MMKV, so callers use ?. and an absent store
     * turns into a no-op.
     */
    fun getEndpointStore(): MMKV? = endpointStore as MMKV?

    fun getUserStore(): MMKV? = userStore as MMKV?

    @JvmField
    var menuItems: ArrayList<Map<String, Any?>> = ArrayList()

    /**
     * Assigned in onCreate from the application's appComponent. Any method that reads it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MainViewModel

    /**
     * A user-triggered refresh shows the loading indicator and records GET_NODES in
     * activeRequests. A background refresh skips both, and either way the nodes are fetched with
     * handler code 0.
     */
    fun refreshNodes(isUserTriggered: Boolean) {
        if (isUserTriggered) {
            this.runOnUiThread(ShowLoadingRunnable(this, 2))
            AppHelper.activeRequests.add("GET_NODES")
        }
        AppHelper.retrieveNodes(MainActivityResponseHandler(this, 0))
    }

    /**
     * Builds a VIEW intent on a FileProvider content URI, because the installer cannot open the
     * file path directly. Any exception is printed and swallowed, so the caller never learns of a
     * failure.
     */
    fun installApk(file: File) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val apkUri: Uri = FileProvider.getUriForFile(this, "com.telmetro.astral.fileprovider", file)
            // Without the read grant, the receiving installer has no permission to read the
            // content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")

            packageManager.queryIntentActivities(intent, 0)

            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // status values are the ordinals of the connection status enum
    fun handleStatus() {
        // Indexes not listed here (for example 9) fall through and do nothing.
        when ((viewModel.selectedIndex.value as Number).toInt()) {
            0 -> {
                this.runOnUiThread(MainActivityTask(this, 1))
            }

            // If the subscription has expired, the index moves to 2 and the expired-plan flow
            // runs. Otherwise task 2 runs on the UI thread and polling starts once.
            1 -> {
                if (AppHelper.isSubscriptionExpired()) {
                    viewModel.setSelectedIndex(2)
                    AppHelper.handleExpiredPlan(this)
                } else {
                    this.runOnUiThread(MainActivityTask(this, 2))
                    if (timer == null) startPolling()
                }
            }

            2 -> {
                this.runOnUiThread(MainActivityTask(this, 3))
                viewModel.clearSelectedNode()
            }

            7 -> {
                // The stored timestamp is compared in epoch seconds. For example, an expiry of
                // 1000 and a current time of 999500 ms, which is 999 s, keeps the plan active. A
                // missing or empty value counts as expired and moves the index to 8.
                val expireAt = AppHelper.getUserStore().decodeString("PLAN_EXPIRE_TIMESTAMP")
                if (!expireAt.isNullOrEmpty() && System.currentTimeMillis() / 1000 <= expireAt.toLong()) {
                    this.runOnUiThread(MainActivityTask(this, 4))
                } else {
                    viewModel.setSelectedIndex(8)
                    AppHelper.handleExpiredPlan(this)
                }
            }

            8 -> {
                this.runOnUiThread(MainActivityTask(this, 5))
                viewModel.clearSelectedNode()
            }

            // Indexes 4 and 5 share one path: an expired trial moves the index to 6, and otherwise
            // task 6 runs and polling starts if no timer exists.
            4, 5 -> {
                if (AppHelper.isTrialExpired()) {
                    viewModel.setSelectedIndex(6)
                    AppHelper.handleExpiredPlan(this)
                } else {
                    this.runOnUiThread(MainActivityTask(this, 6))
                    if (timer == null) startPolling()
                }
            }

            6 -> {
                this.runOnUiThread(MainActivityTask(this, 7))
                viewModel.clearSelectedNode()
            }

            3 -> {
                this.runOnUiThread(MainActivityTask(this, 8))
            }
        }
    }

    /**
     * When isLatest is true, the file already at apkPath is deleted first, so the download starts
     * fresh. DownloadUpdateTask then runs on the IO dispatcher within the activity's scope.
     */
    fun downloadUpdate(isLatest: Boolean) {
        val updateFile = AppHelper.apkPath(this)
        val downloadFile = File(updateFile)

        if (isLatest) {
            AppHelper.deleteFile(updateFile)
        }

        CoroutineLauncher.launch(
            LifecycleScopeUtils.scopeOf(this),
            DispatcherHolder.io,
            DownloadUpdateTask(this, downloadFile, isLatest, null),
            2
        )
    }

    /**
     * Converts density-independent pixels using the application's display metrics. For example, 16
     * dp at density 2.0 gives 32 px.
     */
    fun dpToPx(dp: Float): Float {
        val metrics = this.applicationContext.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
    }

    /**
     * Returns at once if the proxy is already on. The mode defaults to VPN when the store or the
     * key is missing.
     */
    fun prepareVpn() {
        if (viewModel.proxyState.value == true) return
        val mode = getEndpointStore()?.decodeString("pref_mode") ?: "VPN"
        if (mode == "VPN") {
            // VpnService.prepare returns null when the user has already granted consent. Otherwise
            // it returns the consent intent, which is launched with request code 0 and handled
            // elsewhere.
            val intent = VpnService.prepare(this)
            if (intent == null) {
                startProxy()
            } else {
                startForResult(intent, 0)
            }
        } else {
            startProxy()
        }
    }

    /**
     * Does nothing unless the app is launching or the user asked. For example, isLaunching false
     * with isUserTriggered false returns without a request. JSONException can come from building
     * the body.
     */
    @Throws(JSONException::class)
    fun checkLatestVersion(isUserTriggered: Boolean) {
        if (!AppHelper.isLaunching && !isUserTriggered) {
            return
        }
        if (isUserTriggered) {
            this.runOnUiThread(ShowLoadingRunnable(this, 2))
            AppHelper.activeRequests.add("getLatestVersion")
        }
        val url = "/inappversion/getAndroidLatestVersionV2"
        val body = JSONObject().apply { put("deviceId", AppHelper.getDeviceId()) }
        ApiClient.post(
            url,
            body,
            LatestVersionCallback(this, isUserTriggered),
            4
        )
    }

    /**
     * Outside launch, a non-blank resolved endpoint skips all probing and calls the ready action
     * with true. Otherwise three probe groups run: each default endpoint, the temporary endpoint
     * and the remote list.
     */
    fun identifyEndpoint() {
        this.apply {
            val uid = getUserStore()?.decodeString("USER_VERIFY_SESSION_ID")
            val onPullError = EndpointReadyAction(0, this, uid)
            if (!AppHelper.isLaunching) {
                AppHelper.resolveEndpoint()?.let {
                    if (it.isNotBlank()) {
                        onPullError.invoke(true)
                        return
                    }
                }
            }
            val validCount = ValidCounter()
            val errorCount = ErrorCounter()
            // A plain lock object handed to the handlers so that they update the shared counters
            // under one monitor.
            val select = Any()
            // The loading indicator and the request tag are added only during launch.
            if (AppHelper.isLaunching) {
                this.runOnUiThread(ShowLoadingRunnable(this, 2))
                AppHelper.activeRequests.add("identifyEndpoint")
            }
            // check the built-in default endpoints
            val onGetEndpoint = EndpointListCollector(select, errorCount, validCount, this, onPullError)
            val ips = ArrayList<String>()
            val domains = ArrayList<String>()
            // The default probes keep their own counters and also receive defaultEpSize, the
            // number of probes started. onGetEndpoint gathers their outcome into the shared tally.
            val validCount2 = ValidCounter()
            val errCount2 = ErrorCounter()
            val defaultEndpoints = AppHelper.defaultEndpoints
            val defaultEpSize = defaultEndpoints.size
            for (i in 0..<defaultEpSize) {
                val ep = defaultEndpoints[i] as String
                val ip = Regex("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b").find(ep)?.value
                val domain = Regex("^(?:https?:\\/\\/)?(?:[^@\\n]+@)?(?:www\\.)?([^:\\/\\n?]+)")
                    .find(ep)?.let {
                        it.groupValues[1]
                    }
                if (ip != null) ips.add(ip)
                if (domain != null) domains.add(domain)
                ApiClient.checkEndpoint(
                    ep,
                    EndpointPingHandler(errCount2, ep, validCount2, onGetEndpoint, defaultEpSize)
                )
            }
            // check the temporary endpoint
            val tmpEndpoint =
                (ApiClient.store.value as MMKV?)?.decodeString("DEFAULT_ENDPOINT_TMP")
            if (!tmpEndpoint.isNullOrBlank()) {
                ApiClient.checkEndpoint(
                    tmpEndpoint,
                    TempEndpointHandler(select, errorCount, tmpEndpoint, validCount, this, onPullError)
                )
            } else {
                // With no temporary endpoint, one error is added under the same lock the handlers
                // use, so the shared count still reflects a result for that slot.
                synchronized(select) { errorCount.count++ }
            }
            // check the endpoints from the remote list
            ApiClient.checkEndpoint(
                AppHelper.remoteEndpointList,
                EndpointPingHandler(select, errorCount, validCount, this, onPullError)
            )
        }
    }

    /**
     * The Timer's own background thread runs StatusPollTask at once (delay 0) and then every 1000
     * ms, not on the UI thread.
     */
    fun startPolling() {
        // run the status poll task every second
        timer = Timer().apply {
            schedule(
                StatusPollTask(
                    this@MainActivity,
                    0
                ), 0, 1000
            )
        }
    }

    /**
     * The first entry depends on selectedIndex: 0 to 2 gives LOGIN and any other value gives
     * PROFILE. Five fixed entries follow, and REFER_CODE is added only when a user id is stored.
     * For example, index 4 with a user id gives 7 rows.
     */
    fun buildSideMenu() {
        menuItems = ArrayList<Map<String, Any?>>()
        when ((viewModel.selectedIndex.value as Number).toInt()) {
            0, 1, 2 -> {
                menuItems.add(
                    mapOf(
                        "icon" to R.drawable.ic_login_line,
                        "label" to getString(R.string.login_register),
                        "code" to "LOGIN"
                    )
                )
            }

            else -> {
                menuItems.add(
                    mapOf(
                        "icon" to R.drawable.ic_profile,
                        "label" to getString(R.string.profile),
                        "code" to "PROFILE"
                    )
                )
            }
        }
        menuItems.add(
            mapOf(
                "icon" to R.drawable.ic_vip,
                "label" to getString(R.string.plans),
                "code" to "PLANS"
            )
        )

        menuItems.add(
            mapOf(
                "icon" to R.drawable.ic_web,
                "label" to getString(R.string.visit_official_website),
                "code" to "CONNECTION"
            )
        )

        menuItems.add(
            mapOf(
                "icon" to R.drawable.ic_devices,
                "label" to getString(R.string.device_management),
                "code" to "DEVICE_MANAGE"
            )
        )
        menuItems.add(
            mapOf(
                "icon" to R.drawable.ic_info,
                "label" to getString(R.string.about_me),
                "code" to "ABOUT_ME"
            )
        )
        menuItems.add(
            mapOf(
                "icon" to R.drawable.ic_update,
                "label" to getString(R.string.check_update),
                "code" to "CHECK_UPDATE"
            )
        )
        val uid = getUserStore()?.decodeString("USER_VERIFY_USER_ID")
        if (!uid.isNullOrBlank()) {
            menuItems.add(
                mapOf(
                    "icon" to R.drawable.ic_price,
                    "label" to getString(R.string.share_with_friends),
                    "code" to "REFER_CODE"
                )
            )
        }

        // The key array and the id array pair up by position: icon goes to side_menu_ic and label
        // goes to side_menu_label.
        val adapter = SimpleAdapter(
            this.applicationContext,
            menuItems,
            R.layout.side_menu_item,
            arrayOf<String>("icon", "label"),
            intArrayOf(
                R.id.side_menu_ic,
                R.id.side_menu_label,
            )
        )

        // The adapter is handed to the UI thread, since this method can also be called from other
        // threads.
        this.runOnUiThread(ActionRunnable(5, this, adapter))
    }

    /**
     * Shows a toast and stops when no node is selected. Otherwise task 11 runs on a new thread so
     * that it stays off the UI thread.
     */
    fun startProxy() {
        // check if hasNode

        if (viewModel.selectedNode.value == null) {
            AppHelper.showToastOnUi(getString(R.string.please_select_node), this)
            return
        }

        Thread(MainActivityTask(this, 11)).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val appName = getString(R.string.app_name)
        title = appName

        // remove valid endpoints caches
        getEndpointStore()?.remove("DYNAMIC_ENDPOINT")
        getEndpointStore()?.remove("DEFAULT_ENDPOINT")
        getEndpointStore()?.remove("HARD_CODE_ENDPOINT")

        // Must come before buildSideMenu and the PAC switch setup, because both read view-model
        // values.
        viewModel = (this.application as AngApplication).appComponent

        val customerService = findViewById<ImageView>(R.id.customer_service_btn)
        // A Chinese locale gets the zh icons, and every other language gets the English variants.
        if (resources.configuration.locales[0].language == "zh") {
            customerService.setImageResource(R.drawable.ic_cs)
        } else {
            customerService.setImageResource(R.drawable.ic_cs_en)
        }
        val faq = findViewById<ImageView>(R.id.fqa_btn)
        if (resources.configuration.locales[0].language == "zh") {
            faq.setImageResource(R.drawable.ic_fqa)
        } else {
            faq.setImageResource(R.drawable.ic_faq_en)
        }
        // Each view gets the same listener class, and the integer selects which action it
        // performs.
        findViewById<ImageView>(R.id.start_btn0).setOnClickListener(MainMenuClickListener(this, 0))
        findViewById<ImageView>(R.id.app_icon).visibility = View.VISIBLE
        findViewById<TextView>(R.id.app_label).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.fqa_btn).setOnClickListener(MainMenuClickListener(this, 5))
        findViewById<LinearLayout>(R.id.hot_app).setOnClickListener(MainMenuClickListener(this, 6))
        findViewById<TextView>(R.id.user_status).setOnClickListener(MainMenuClickListener(this, 7))
        findViewById<ImageView>(R.id.customer_service_btn).setOnClickListener(MainMenuClickListener(this, 8))
        findViewById<TextView>(R.id.user_login).setOnClickListener(MainMenuClickListener(this, 9))
        findViewById<TextView>(R.id.new_user_register).setOnClickListener(MainMenuClickListener(this, 10))
        findViewById<ImageView>(R.id.pac_help).setOnClickListener(MainMenuClickListener(this, 11))
        findViewById<View>(R.id.user_account_notification).setOnClickListener(MainMenuClickListener(this, 12))
        findViewById<TextView>(R.id.server_selector).setOnClickListener(MainMenuClickListener(this, 13))
        findViewById<TextView>(R.id.mode_selector).setOnClickListener(MainMenuClickListener(this, 1))
        this.buildSideMenu()
        findViewById<LinearLayout>(R.id.side_menu_btn).setOnClickListener(MainMenuClickListener(this, 2))
        findViewById<ImageView>(R.id.side_menu_close).setOnClickListener(MainMenuClickListener(this, 3))
        findViewById<FrameLayout>(R.id.main_view_mask_view).setOnClickListener(MainMenuClickListener(this, 4))
        val pacSwitcher: SwitchCompat = findViewById(R.id.pac_switcher)
        // The checked state is set before the listener is attached, so this initial state does not
        // fire PacSwitchListener.
        if (viewModel.pacEnabled.value as Boolean) {
            pacSwitcher.text = getString(R.string.smart_proxy_on)
            pacSwitcher.isChecked = true
        } else {
            pacSwitcher.text = getString(R.string.smart_proxy_off)
            pacSwitcher.isChecked = false
        }
        pacSwitcher.setOnCheckedChangeListener(PacSwitchListener(this, pacSwitcher))

        viewModel.events.observe(this, FunctionObserver(MainEventHandler(2, this), 1))
        // Starts as false so that prepareVpn is not blocked by an earlier state.
        viewModel.proxyState.value = false

        val vMContext = viewModel.getApplication<AngApplication>()
        val filterContact = IntentFilter("com.telmetro.astral.action.activity")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DynamicReceiverCompat.registerDynamicReceiver(vMContext, viewModel.receiver, filterContact)
        } else {
            DynamicReceiverCompat.registerDynamicReceiver(vMContext, viewModel.receiver, filterContact)
        }
        // An explicit broadcast limited to this package by setPackage, carrying key 1 and empty
        // content. Failures are printed and ignored.
        try {
            val intent = Intent()
            intent.action = "com.telmetro.astral.action.service"
            intent.setPackage("com.telmetro.astral")
            intent.putExtra("key", 1)
            intent.putExtra("content", "")
            vMContext.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CoroutineLauncher.launch(
            LifecycleScopeUtils.scopeOf(this),
            null,
            StartupTask(
                this,
                null
            ),
            3
        )

        // get current version
        try {
            val packageManager: PackageManager = this.packageManager

            val packageInfo: PackageInfo =
                packageManager.getPackageInfo(this.packageName, 0)

            // The current version name
            versionName = packageInfo.versionName?.replace(".", "")

            AppHelper.versionName = packageInfo.versionName.toString()
            findViewById<TextView>(R.id.version_info).text =
                "version: ${packageInfo.versionName}"
            // compare with the stored app version
            val version = (appVersionStore as MMKV?)?.decodeString("APP_VERSION")
            if (!version.isNullOrBlank()) {
                // For example, a local 1.3.0 (130) against a stored 1.2.9 (129) gives 130 > 129,
                // so downloadUpdate(true) deletes the old file. An equal or lower local version
                // keeps it. A missing stored version is treated as true.
                val serVer = version.replace(".", "")
                val localVer = versionName!!
                if (localVer.toInt() > serVer.toInt()) {
                    downloadUpdate(true)
                } else {
                    downloadUpdate(false)
                }
            } else {
                downloadUpdate(true)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a missing package is reported, together with the device id. Other exceptions
            // propagate.
            AppHelper.reportError(
                AppHelper.getDeviceId(),
                "error at: MainActivity -> onCreate -> getPackageInfo. message: ${e.message}"
            )
        }
        // Spins the start icon from 0 to 360 degrees. It is only configured here and not started.
        rotationAnimator = ObjectAnimator.ofFloat(
            findViewById<ImageView>(R.id.start_btn_icon), "rotation", 0f, 360f
        )

        rotationAnimator!!.duration = 2000
// 2 seconds per rotation
        rotationAnimator!!.repeatCount = ValueAnimator.INFINITE
// Loop indefinitely
        rotationAnimator!!.interpolator = LinearInterpolator() // 线性插值，动画匀速

        // Until the user confirms the disclaimer, it is shown over the main screen at each start.
        if (!GeneralStore.prefStore().decodeBool("USER_CONFIRMED_DISCLAIMER")) {
            startActivity(Intent(this, DisclaimerActivity::class.java))
        }
    }


    /**
     * Null until onCreate creates the animator.
     */
    var rotationAnimator: ObjectAnimator? = null
    override fun onDestroy() {
        // The key is removed before super.onDestroy, so the next creation starts without it.
        getEndpointStore()?.remove("LAST_RETRIEVE_ENDPOINT")
        super.onDestroy()
    }


    /**
     * Back moves the task to the background instead of finishing, so the activity and its timer
     * stay alive. Returning true consumes the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false) // 禁止退出
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        pauseChecks()
    }

    /**
     * Endpoint probing runs on every return to the foreground, including the first one after
     * onCreate.
     */
    override fun onResume() {
        resumeChecks()
        identifyEndpoint()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }

    companion object {
        /**
         * Holds the dot-stripped version string statically. It stays null until onCreate reads the
         * package info.
         */
        @JvmField
        var versionName: String? = null
    }
}
