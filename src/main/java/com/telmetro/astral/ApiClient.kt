/*
 * Turns a method, a path and an optional JSON body into one HTTP exchange. The public entry points
 * differ only in method and in how the result is delivered. All of them go through send, which
 * puts the discovered base in front of the path, and then through execute, which does the I/O on a
 * pooled thread. When no base is known, the request fails at once without touching the network.
 */
package com.telmetro.astral

import android.os.Handler
import android.os.Looper
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The app's HTTP client. Paths go to the endpoint that discovery chose (AppHelper.resolveEndpoint);
 * the network work runs off the main thread and each result comes back on it, as the parsed JSON
 * reply and the milliseconds the request took, or as null (Message.what == 1) when it failed.
 * The trailing Int some callers pass is not used.
 */
object ApiClient {
    /**
     * Lets Java code reach the object as ApiClient.instance.
     */
    @JvmField
    val instance = this

    /** The settings store, which holds DEFAULT_ENDPOINT_TMP. */
    @JvmStatic
    val store = lazy<MMKV> { StoreKey.KEY_0.store }


    /**
     * A cached pool takes an idle thread or starts a new one, so a slow request never holds up the
     * others; the number of threads is not capped.
     */
    private val executor = Executors.newCachedThreadPool()
    /**
     * Every callback is posted to the main looper, so callbacks may touch views directly.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun postJson(path: String, body: JSONObject, responseHandler: ((JSONObject?, Long) -> Any?)? = null, flags: Int = 0) =
        send("POST", path, body.toString(), responseHandler)

    /**
     * Behaves exactly like postJson.
     */
    @JvmStatic
    @JvmOverloads
    fun post(path: String, body: JSONObject, callback: ((JSONObject?, Long) -> Any?)? = null, flags: Int = 0) =
        send("POST", path, body.toString(), callback)

    @JvmStatic
    fun postJsonCallback(path: String, body: JSONObject, callback: (JSONObject?, Long) -> Any?) =
        send("POST", path, body.toString(), callback)

    @JvmStatic
    fun runInBackground(path: String, callback: (JSONObject?, Long) -> Any?) = send("GET", path, null, callback)

    /**
     * On success the handler gets message 0 with the parsed JSONObject as obj; on any failure it
     * gets an empty message 1.
     */
    @JvmStatic
    @JvmOverloads
    fun startRequest(method: String, path: String, payload: String? = null, handler: Handler, flags: Int = 0) =
        send(method, path, payload) { response, _ ->
            if (response == null) handler.sendEmptyMessage(1) else handler.obtainMessage(0, response).sendToTarget()
        }

    /** Probes a whole URL (an endpoint, or the remote endpoint list), not a path. */
    @JvmStatic
    fun checkEndpoint(url: String, handler: (JSONObject?, Long) -> Any?) = execute("GET", url, null, handler)

    /**
     * Combines the discovered base with the path, then hands off to execute; a callback is
     * optional, and without one the reply is dropped.
     */
    private fun send(method: String, path: String, payload: String?, callback: ((JSONObject?, Long) -> Any?)?) {
        val base = AppHelper.resolveEndpoint()
        if (base == null) {
            // Posted rather than called directly, so even this failure arrives later on the main
            // thread, like every other result; -1 marks that no request was timed.
            if (callback != null) mainHandler.post { callback(null, -1L) }
            return
        }
        // The path is appended exactly as given, with no separator added, so base and path must
        // together form the full URL.
        execute(method, base + path, payload, callback)
    }

    private fun execute(method: String, url: String, payload: String?, callback: ((JSONObject?, Long) -> Any?)?) {
        executor.execute {
            // Timed on the worker thread, so the elapsed figure covers connecting, writing,
            // reading and parsing.
            val started = System.currentTimeMillis()
            val response = try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = method
                // A connect slower than 5 s, or a read that stalls for 10 s, throws and is
                // reported as a null reply.
                connection.connectTimeout = 5000
                connection.readTimeout = 10000
                if (payload != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    // Kotlin's toByteArray encodes as UTF-8, which matches the declared charset.
                    connection.outputStream.use { it.write(payload.toByteArray()) }
                }
                // For an HTTP error status the input stream throws, so an error reply becomes null
                // rather than its body.
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()
                // A body that is not a JSON object also throws here and becomes null.
                JSONObject(text)
            } catch (e: Exception) {
                null
            }
            val elapsed = System.currentTimeMillis() - started
            // Elapsed time is reported on failure too, so it measures the time until the request
            // failed.
            if (callback != null) mainHandler.post { callback(response, elapsed) }
        }
    }
}
