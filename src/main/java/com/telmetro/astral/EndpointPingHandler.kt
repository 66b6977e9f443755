/*
 * One callback type serves both layers of endpoint probing, chosen by which constructor built it.
 * One form handles a single endpoint's probe; the other handles the remote list's reply and starts
 * a new probe for each URL. A reply counts as answered only when it is non-null with code 200, and
 * that reply's elapsed time goes to saveDynamicEndpoint.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject

/**
 * Two uses. Built with an endpoint and its list's size, it handles one probe of a list: an
 * endpoint that answers is kept if it is the fastest (AppHelper.saveDynamicEndpoint), and once
 * the whole list is probed the list's collector learns whether any answered. Built with the
 * discovery's counters, it handles the remote list: each endpoint it names is probed the same way.
 */
class EndpointPingHandler private constructor(
    val select: Any?,
    val errorCount: ErrorCounter,
    val validCount: ValidCounter,
    val endpoint: String?,
    val collector: ((Boolean) -> Unit)?,
    val size: Int,
    val activity: MainActivity?,
    val onPullError: EndpointReadyAction?,
) : (JSONObject?, Long) -> Unit {

    /**
     * Per-endpoint form: all probes of one list share the two counters, the collector and size.
     */
    constructor(errorCount: ErrorCounter, endpoint: String, validCount: ValidCounter, collector: (Boolean) -> Unit, size: Int) :
        this(null, errorCount, validCount, endpoint, collector, size, null, null)

    /**
     * Remote-list form: the counters are the discovery's, and select is the lock
     * EndpointListCollector guards them with.
     */
    constructor(select: Any, errorCount: ErrorCounter, validCount: ValidCounter, activity: MainActivity, onPullError: EndpointReadyAction) :
        this(select, errorCount, validCount, null, null, 0, activity, onPullError)

    override fun invoke(response: JSONObject?, elapsed: Long) {
        val answered = response != null && response.optInt("code") == 200
        if (endpoint != null) {
            if (answered) AppHelper.saveDynamicEndpoint(endpoint, elapsed)
            // Locking on the shared error counter makes it the list's lock, so only the last of
            // size replies sees the sum equal size; with size 4, the fourth reply gives true.
            val done = synchronized(this@EndpointPingHandler.errorCount) {
                if (answered) validCount.count++ else errorCount.count++
                validCount.count + errorCount.count == size
            }
            // The collector gets one report for the whole list, true if any endpoint answered.
            if (done) collector!!.invoke(validCount.count > 0)
            return
        }
        // Wrapping the discovery's counters makes this list count as one source, however long it
        // is.
        val collector = EndpointListCollector(select!!, errorCount, validCount, activity!!, onPullError!!)
        val list = response?.optJSONArray("msg")
        // A failed call or an empty list reports the remote source as failed at once, since no
        // probe would ever report for it.
        if (!answered || list == null || list.length() == 0) {
            collector.invoke(false)
            return
        }
        // Fresh counters for each list keep its probes apart from the discovery's three-source
        // count.
        val listErrors = ErrorCounter()
        val listValid = ValidCounter()
        for (i in 0 until list.length()) {
            val url = list.getString(i)
            // Each handler carries the list's length, so the collector hears back only after every
            // URL has replied.
            ApiClient.checkEndpoint(url, EndpointPingHandler(listErrors, url, listValid, collector, list.length()))
        }
    }
}
