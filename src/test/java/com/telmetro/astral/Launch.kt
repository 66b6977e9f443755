/*
 * Runs the Launch test through JUnitCore from main. main starts the backend on ASTRAL_PORT, or 0
 * when it is unset, and points astral.endpoint at it. The test then launches the manifest's
 * launcher activity, idles the main looper for about three seconds, and prints the node count, the
 * endpoint and the visible view tree. The process exits with 0 only when the run succeeded.
 */
package com.telmetro.astral

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stub.server.BackendServer
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app as a launcher would (the MAIN/LAUNCHER intent of the manifest) under Robolectric,
 * against the backend stand-in, lets the main screen's endpoint discovery run, and prints the
 * screen's view tree. Not a unit test (the name doesn't end in Test).
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun run() {
        val ctx = RuntimeEnvironment.getApplication()
        TestApp.giveDeviceAnId()
        val launch = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        val activity = Robolectric.buildActivity(cls, Intent(launch)).setup().get()
        // 30 rounds of idling with 100 ms sleeps give about 3 s for discovery results to be posted
        // to the main thread.
        repeat(30) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
        }
        println("nodes=${AppHelper.nodes.length()} app=${ctx.javaClass.name} activity=${cls.name} endpoint=${AppHelper.resolveEndpoint()}")
        dump(activity.window.decorView, "")
    }

    private fun dump(v: View, indent: String) {
        // getResourceEntryName throws for ids that are not in the resources, so such views are
        // printed without an id.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.let { " \"$it\"" } ?: ""
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (v.visibility != View.VISIBLE) return
        println("$indent${v.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}

fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    // toInt throws on a non-numeric ASTRAL_PORT; the endpoint uses the port the server reports,
    // not the number requested.
    val server = BackendServer.start(System.getenv("ASTRAL_PORT")?.toInt() ?: 0, File("stubs/server/data"))
    System.setProperty("astral.endpoint", "http://127.0.0.1:${server.port()}")
    val result = JUnitCore.runClasses(Launch::class.java)
    // Prints each failure's stack trace before the server stops, so the reasons appear even though
    // exitProcess follows.
    result.failures.forEach { println(it.trace) }
    server.stop()
    exitProcess(if (result.wasSuccessful()) 0 else 1) // Robolectric leaves non-daemon threads; exec:java would wait forever
}
