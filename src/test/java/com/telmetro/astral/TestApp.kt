/*
 * Shared harness for the Robolectric tests. It holds one backend server per JVM, a reset that puts
 * the app back to a fresh install before each test, and helpers that start screens, run the
 * started VPN service and wait for the app's asynchronous work. waitFor and settle both pump the
 * main looper in 20 ms steps while other threads finish their HTTP calls; waitFor stops once its
 * condition holds or fails at a deadline, while settle always runs its full time. mailCode,
 * account, signIn and call reach the backend directly over HTTP. Controllers from start are
 * recorded so that the next reset can close them.
 */
package com.telmetro.astral

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import com.telmetro.astral.service.AstralVpnService
import com.telmetro.astral.ui.MainActivity
import com.tencent.mmkv.MMKV
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stub.server.BackendServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** The tests' backend stand-in (one per test JVM) and the app's start, as a person would meet it. */
object TestApp {
    /** Listens where the setting astral.endpoint (set in pom.xml) points the app. */
    val server: BackendServer by lazy {
        // The port comes from the astral.endpoint URL, so the app and the server meet on it; being
        // lazy, the server starts once and later tests reuse it.
        BackendServer.start(URL(System.getProperty("astral.endpoint")).port, File("stubs/server/data"))
    }

    /**
     * Loopback address with the server's own port.
     */
    val url get() = "http://127.0.0.1:${server.port()}"

    /**
     * Every main screen started since the last reset, kept so that reset can tear them down.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()

    /**
     * A new device with empty stores, as after a fresh install; the disclaimer is confirmed. The
     * main screens of earlier tests are closed, so their polls stop.
     */
    fun reset() {
        // Touching server starts it on the first test, before anything reaches the network.
        server
        // Each earlier screen is paused, stopped and destroyed; runCatching keeps a failure on one
        // controller from stopping the rest.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // Clears the four MMKV stores by id, then records the disclaimer as confirmed.
        for (id in listOf("SETTING", "USER_INFO", "MAIN", "DefaultMMKV")) MMKV.mmkvWithID(id).clearAll()
        GeneralStore.prefStore().encode("USER_CONFIRMED_DISCLAIMER", true)
        giveDeviceAnId()
        AppHelper.deviceId = null // the app's cached copy outlives a test
        // These in-memory AppHelper fields are set back too, because clearing the stores does not
        // change them.
        AppHelper.isLaunching = true
        AppHelper.nodes = JSONArray()
        AppHelper.trialStart = 0
        AppHelper.trialDuration = 0
        AppHelper.expireTime = 0
        AppHelper.activeRequests.clear()
        // A new view model replaces appComponent, so state held by the previous test's view model
        // does not carry over.
        AngApplication.instance.appComponent = MainViewModel(AngApplication.instance)
    }

    /** Every phone has an android_id; Robolectric's device has none until it is given one (new for each install). */
    fun giveDeviceAnId() {
        val app = RuntimeEnvironment.getApplication()
        // A random UUID without dashes is cut to 16 characters, so each reset gives the device a
        // new 16-hex-digit id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString().replace("-", "").take(16))
    }

    /** Starts the launcher activity and waits until endpoint discovery and its replies are done. */
    fun start(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the package manager, so the app is started through its
        // launcher entry; Intent(launch) passes a copy to the controller.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(launch)).setup()
        started.add(controller)
        // Startup counts as done once an endpoint is resolved and no request is pending; settle
        // then lets the follow-up work of the replies run.
        waitFor { AppHelper.resolveEndpoint() != null && AppHelper.activeRequests.isEmpty() }
        settle()
        return controller
    }

    /** Runs the service the app asked Android to start, as Android would, until it is connected. */
    fun runStartedService(): AstralVpnService {
        val app = RuntimeEnvironment.getApplication()
        // The peek waits without taking the intent, then nextStartedService hands it to a real
        // create and startCommand with flags 0 and start id 1.
        waitFor { shadowOf(app).peekNextStartedService() != null }
        val service = Robolectric.buildService(AstralVpnService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        // Returns only after the view model reports RUNNING.
        waitFor { AngApplication.instance.appComponent.serviceState.value == ConnectionState.RUNNING }
        return service
    }

    fun installApps(vararg names: String) {
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Each name becomes a PackageInfo whose ApplicationInfo carries the same package name.
        for (name in names) packageManager.installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })
    }

    /** Taps the side menu's entry with the code, as a person would. */
    fun tapMenu(main: MainActivity, code: String) {
        // The row is found by its code in menuItems, not by a fixed position, because the menu's
        // entries change with the user's state.
        val position = main.menuItems.indexOfFirst { it["code"] == code }
        main.findViewById<android.widget.ListView>(R.id.side_menu_list).performItemClick(null, position, 0)
    }

    /** Runs the main looper until the condition holds (the app's HTTP work runs on other threads). */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        // For example, seconds = 10 gives a deadline 10000 ms ahead, and a condition that is
        // already true returns after a single idle.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(20)
        }
        // A timeout is thrown as an AssertionError, so it is reported as a failed test.
        throw AssertionError("condition not met in $seconds s")
    }

    /** Lets pending replies arrive and run. */
    fun settle(millis: Long = 500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // One last idle after the deadline, so settle(0) still runs the main looper once.
        ShadowLooper.idleMainLooper()
    }

    /** Runs the action and returns the e-mail code that the stand-in writes to its log meanwhile. */
    fun mailCode(action: () -> Unit): String {
        val log = java.io.ByteArrayOutputStream()
        val out = System.out
        // System.out is swapped for an auto-flushing in-memory stream while the action runs, and
        // finally puts the original back even when the wait times out.
        System.setOut(java.io.PrintStream(log, true))
        try {
            action()
            waitFor { log.toString().contains("[mail] code for ") }
        } finally {
            System.setOut(out)
        }
        // The digits after "code for <address>:" on the first matching line are returned.
        return Regex("code for [^:]+: (\\d+)").find(log.toString())!!.groupValues[1]
    }

    /** An account made on the stand-in, as registering with the mailed code makes it. */
    fun account(email: String, password: String) {
        val code = mailCode { call("/user/sendRegisterCode", JSONObject().put("email", email)) }
        // Registers with the mailed code; the deviceId sent is the literal "web", not this
        // device's id.
        call("/user/register", JSONObject().put("email", email).put("password", password).put("code", code).put("deviceId", "web"))
    }

    /** Logs this device in on the stand-in and keeps the session as the login screen does. */
    fun signIn(email: String, password: String) {
        // Logs in with this device's id and the Android device type, and reads the userInfo object
        // from the reply.
        val info = call("/user/login", JSONObject().put("email", email).put("password", password)
            .put("deviceId", AppHelper.getDeviceId()).put("deviceType", "Android")).getJSONObject("userInfo")
        val store = AppHelper.getUserStore()
        store.encode("USER_VERIFY_SESSION_ID", info.getString("sessionId"))
        store.encode("USER_VERIFIED_EMAIL", info.getString("email"))
        store.encode("USER_VERIFY_USER_ID", info.getString("userId"))
        store.encode("USER_VERIFY_SESSION_ID_EXPIRED_AT", info.getString("expireTime"))
        // The reply's userStateCode becomes the view model's selected index.
        AngApplication.instance.appComponent.setSelectedIndex(info.getInt("userStateCode"))
    }

    /** Clicks a button of the confirm dialog on screen (the newest, or the newest whose text has [about]). */
    fun confirmDialog(activity: androidx.fragment.app.FragmentActivity, button: Int = R.id.dialog_confirm, about: String = "") {
        settle(100)
        // Takes the last confirm dialog whose title contains about; with about left at its default
        // every title matches, so the newest dialog is used, and last throws if none matches.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>()
            .last { it.title.orEmpty().contains(about) }
        dialog.dialog!!.findViewById<android.view.View>(button).performClick()
    }

    /** A request of the test's own to the stand-in (admin calls, or a second device). */
    fun call(path: String, body: JSONObject = JSONObject()): JSONObject {
        // A plain POST of the JSON body whose reply is parsed as a JSON object; an HTTP error
        // status makes inputStream throw.
        val connection = URL(url + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
    }
}
