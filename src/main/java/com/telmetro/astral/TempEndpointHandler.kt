/*
 * Receives the reply to one endpoint probe. Only a non-null reply with code 200 counts as
 * answered, and that saves the endpoint together with its elapsed time. Either way, a new
 * EndpointListCollector that shares these counters and callbacks receives the outcome.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity
import org.json.JSONObject

/** Handles the probe of the stored temporary endpoint (DEFAULT_ENDPOINT_TMP), one source of three. */
class TempEndpointHandler(
    val select: Any,
    val errorCount: ErrorCounter,
    val endpoint: String,
    val validCount: ValidCounter,
    val activity: MainActivity,
    val onPullError: EndpointReadyAction,
) : (JSONObject?, Long) -> Unit {
    override fun invoke(response: JSONObject?, elapsed: Long) {
        val answered = response != null && response.optInt("code") == 200
        if (answered) AppHelper.saveDynamicEndpoint(endpoint, elapsed)
        EndpointListCollector(select, errorCount, validCount, activity, onPullError).invoke(answered)
    }
}
