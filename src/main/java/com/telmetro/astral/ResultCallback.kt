/*
 * Updates shared app state from a successful reply, then always calls the wrapped callback with
 * the same two arguments and returns its result. Only a reply with code 200 is read; a null or
 * other reply goes straight through. If parsing throws, the error goes to AppHelper.reportError
 * with the kind and message, and the callback still runs.
 */
package com.telmetro.astral

import org.json.JSONObject

/**
 * Adapts a caller's callback for ApiClient: kind 0 reads the node list (the reply's msg array)
 * into AppHelper.nodes, kind 1 the visitor trial's expiry and state code, then the callback gets
 * the reply.
 */
class ResultCallback(val callback: (JSONObject?, Long) -> Any?, val kind: Int) : (JSONObject?, Long) -> Any? {
    override fun invoke(response: JSONObject?, elapsed: Long): Any? {
        if (response != null && response.optInt("code") == 200) {
            try {
                // Every kind other than 0 takes the trial branch.
                when (kind) {
                    0 -> AppHelper.parseNodes(response.getJSONArray("msg"))
                    else -> {
                        val msg = response.getJSONObject("msg")
                        AppHelper.expireTime = msg.getLong("expireTime")
                        if (msg.has("userStateCode")) {
                            AngApplication.instance.appComponent.setSelectedIndex(msg.getInt("userStateCode"))
                        }
                    }
                }
            } catch (e: Exception) {
                AppHelper.reportError(AppHelper.getDeviceId(), "error at: ResultCallback $kind. message: ${e.message}")
            }
        }
        return callback(response, elapsed)
    }
}
