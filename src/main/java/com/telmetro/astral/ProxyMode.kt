package com.telmetro.astral

/** The routing mode: every app, or the chosen apps as a black or white list. */
enum class ProxyMode { GLOBAl, PER_APP_BLACK, PER_APP_WHITE }
