/*
 * When the dialog button runs it, adds the skipped version to a list kept in the settings store.
 */
package com.telmetro.astral

import org.json.JSONArray

/**
 * A dialog button's action on a string. Kind 9 is the update dialog's "skip this version": the
 * version joins SKIP_VERSION_ARRAY (a JSON array in the settings store), which AppHelper.isVersionSkipped
 * reads so that the launch check does not offer it again.
 */
class StringActionCallback(val kind: Int, val value: String?) : () -> Unit {
    override fun invoke() {
        if (kind != 9 || value.isNullOrEmpty() || AppHelper.isVersionSkipped(value)) return
        val store = AppHelper.getSettingsStore()
        // A missing entry starts from an empty array, and so does stored text that does not parse,
        // which drops earlier entries. For example, ["1.0"] plus 1.2 becomes ["1.0","1.2"].
        val skipped = try {
            JSONArray(store.getString("SKIP_VERSION_ARRAY", null) ?: "[]")
        } catch (e: Exception) {
            JSONArray()
        }
        store.encode("SKIP_VERSION_ARRAY", skipped.put(value).toString())
    }
}
