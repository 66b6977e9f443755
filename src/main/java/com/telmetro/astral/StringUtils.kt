/*
 * Static forwarders so Java callers can use Kotlin's CharSequence extensions.
 */
package com.telmetro.astral

/**
 * The string tests the Java and Kotlin code share, as the Kotlin standard library does them.
 */
object StringUtils {
    @JvmStatic
    fun contains(text: CharSequence, other: CharSequence, ignoreCase: Boolean) = text.contains(other, ignoreCase)

    @JvmStatic
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean) = text.startsWith(prefix, ignoreCase)

    /**
     * Null counts as blank, so callers need no null check first.
     */
    @JvmStatic
    fun isBlank(text: CharSequence?) = text.isNullOrBlank()

    @JvmStatic
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()

    /**
     * Kotlin keeps empty parts, trailing ones too: "a,,b," split on ',' gives [a, , b, ].
     */
    @JvmStatic
    fun split(text: CharSequence, delimiters: CharArray) = text.split(*delimiters)
}
