package com.telmetro.astral

import android.os.Handler
import android.os.Looper

/** A handler for requests whose reply nobody reads, such as error reports. */
class LooperHandler(looper: Looper) : Handler(looper)
