package com.telmetro.astral

/**
 * Screens that show a page or a form.
 */
open class AppActivity : RootActivity()
