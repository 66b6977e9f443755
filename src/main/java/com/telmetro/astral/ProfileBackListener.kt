/*
 * The timer is cancelled before finish, so no further ticks are scheduled. When refreshTimer is
 * null, only finish runs.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.ProfileActivity

/** The profile's back button: stops the expiry countdown and closes the screen. */
class ProfileBackListener(val activity: ProfileActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.refreshTimer?.cancel()
        activity.finish()
    }
}
