package com.telmetro.astral

import com.telmetro.astral.ui.AboutMeActivity

/** The about page's "Android" bridge; the page calls nothing on it. */
class AboutMeJsBridge(val activity: AboutMeActivity)
