package com.telmetro.astral

import com.telmetro.astral.ui.WebActivity

/** The nav ("hot app") page's "Android" bridge; the page calls nothing on it. */
class WebAppInterface(val activity: WebActivity)
