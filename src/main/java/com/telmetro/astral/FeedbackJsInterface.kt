package com.telmetro.astral

import com.telmetro.astral.ui.FeedbackChatActivity

/** The feedback chat page's "Android" bridge; the page calls nothing on it. */
class FeedbackJsInterface(val activity: FeedbackChatActivity)
