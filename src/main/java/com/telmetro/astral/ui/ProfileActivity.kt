/*
 * Runs the profile screen. onCreate wires the back, refresh, logout and reset-password controls
 * with action codes 0 to 2, then calls refreshUserInfo. That method reads the verified email from
 * MMKV storage, posts UI runnables chosen by selectedIndex and starts a one-second timer only
 * once.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import android.widget.TextView
import com.telmetro.astral.AngApplication
import com.telmetro.astral.RootActivity
import com.telmetro.astral.Lazy
import com.telmetro.astral.MainViewModel
import com.telmetro.astral.ProfileBackListener
import com.telmetro.astral.ProfileClickListener
import com.telmetro.astral.ProfileRefreshTimerTask
import com.telmetro.astral.ProfileRunnable
import com.telmetro.astral.R
import com.telmetro.astral.StoreKey
import com.tencent.mmkv.MMKV
import java.util.Timer

/**
* 个人中心
 */
class ProfileActivity : RootActivity() {

    private val mmkv by Lazy(StoreKey.y)
    /**
     * Set from USER_VERIFIED_EMAIL on every refreshUserInfo call. It is null when the storage is
     * null or the key is absent.
     */
    var verifiedEmail: String? = null
    @JvmField
    var appState: MainViewModel? = null
    /**
     * Created at most once, so repeated refreshes never add more timers.
     */
    var refreshTimer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appState = (application as AngApplication).appComponent
        setContentView(R.layout.activity_profile)
        findViewById<CustomTitleBar>(R.id.profile_go_back).setOnBackClickListener(ProfileBackListener(this, INITIAL_VALUE))
        findViewById<TextView>(R.id.refresh_user_info).setOnClickListener(ProfileClickListener(this, INITIAL_VALUE))
        findViewById<TextView>(R.id.logout_btn).setOnClickListener(ProfileClickListener(this, INITIAL_VALUE + 1))
        findViewById<TextView>(R.id.reset_password_btn).setOnClickListener(ProfileClickListener(this, INITIAL_VALUE + 2))

        refreshUserInfo()
    }

    fun refreshUserInfo() {
        val storage = getStorage()
        verifiedEmail = storage?.decodeString("USER_VERIFIED_EMAIL")

        // selectedIndex 7 posts code 0, 8 posts code 1, and 3 to 6 post code 2. Any other value,
        // null included, posts none of these.
        if (AngApplication.instance?.appComponent?.selectedIndex?.value == 7) runOnUiThread(ProfileRunnable(this, INITIAL_VALUE))
        else if (AngApplication.instance?.appComponent?.selectedIndex?.value == 8) runOnUiThread(ProfileRunnable(this, 1))
        else if (AngApplication.instance?.appComponent?.selectedIndex?.value == 6 || AngApplication.instance?.appComponent?.selectedIndex?.value == 3 || AngApplication.instance?.appComponent?.selectedIndex?.value == 4 || AngApplication.instance?.appComponent?.selectedIndex?.value == 5) runOnUiThread(ProfileRunnable(this, 2))

        if (refreshTimer == null) {
            refreshTimer = Timer().also {
                // The task runs at once and then every 1000 ms on the Timer's own background
                // thread, not the main thread.
                it.schedule(ProfileRefreshTimerTask(this, 1), 0, 1000)
            }
        }
        // Code 3 is posted on every call, whatever selectedIndex is.
        runOnUiThread(ProfileRunnable(this, 3))
    }

    fun getStorage(): MMKV? = mmkv
    companion object{
        const val INITIAL_VALUE = 0
    }
}
