/*
 * Groups VpnService.Builder calls that need API 29 or later; per @RequiresApi, callers must check
 * SDK_INT before calling applyTo.
 */
package com.telmetro.astral

import android.net.VpnService
import android.os.Build
import androidx.annotation.RequiresApi

object VpnBuilderCompat {
    /** Android 10+: the tunnel is not metered by itself; the system follows the network under it. */
    @RequiresApi(Build.VERSION_CODES.Q)
    @JvmStatic
    fun applyTo(builder: VpnService.Builder) {
        builder.setMetered(false)
    }
}
