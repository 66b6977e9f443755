package com.telmetro.astral

import com.telmetro.astral.ui.ReferRecordsActivity

/** The referral records page's "Android" bridge; the page calls nothing on it. */
class RecordsJsBridge(val activity: ReferRecordsActivity)
