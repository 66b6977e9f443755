/*
 * Sorts JSONObjects by the text of key.
 */
package com.telmetro.astral

import org.json.JSONObject

/** Orders JSON objects by one of their fields, compared as text. */
class SorterComparator(val kind: Int, val key: String) : Comparator<Any?> {
    /**
     * Strings compare by UTF-16 code, so "B" sorts before "a". A null element or one that is not a
     * JSONObject throws.
     */
    override fun compare(first: Any?, second: Any?): Int =
        (first as JSONObject).optString(key).compareTo((second as JSONObject).optString(key))
}
