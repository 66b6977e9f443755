/*
 * questionMark turns a captured "&" into "?" and drops anything else; ampersand puts group 1 back
 * unchanged.
 */
package com.telmetro.astral

/**
 * Replacements for a removed lang=en parameter: a following parameter keeps its "?" or "&".
 */
object LangParamTransforms {
    @JvmField
    val questionMark: (MatchResult) -> CharSequence = { if (it.groupValues[1] == "&") "?" else "" }

    @JvmField
    val ampersand: (MatchResult) -> CharSequence = { it.groupValues[1] }
}
