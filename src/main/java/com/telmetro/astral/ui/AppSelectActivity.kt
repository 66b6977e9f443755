/*
 * Lets the user pick apps for per-app routing and choose between whitelist and blacklist mode,
 * with both kept in appSelectStorage. onCreate restores the mode from apps_routing_mode, where
 * only "white" selects the whitelist radio and anything else, including a missing value, selects
 * blacklist. It then wires the radio group, title bar and three buttons to their listener objects.
 * Finally it attaches an AppListAdapter over the same storage and launches LoadAppsCoroutine to
 * fill the list.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import com.telmetro.astral.AppActivity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.telmetro.astral.AppListAdapter
import com.telmetro.astral.AppSelectClickListener
import com.telmetro.astral.CoroutineLauncher
import com.telmetro.astral.DispatcherHolder
import com.telmetro.astral.Lazy
import com.telmetro.astral.LoadAppsCoroutine
import com.telmetro.astral.LifecycleScopeUtils
import com.telmetro.astral.ModeChangeListener
import com.telmetro.astral.MultiActionTask
import com.telmetro.astral.R
import com.telmetro.astral.StoreKey

class AppSelectActivity : AppActivity() {
    /**
     * Resolved lazily, and the adapter below receives the resolved store itself.
     */
    val settingsStorage = Lazy(StoreKey.appSelectStorage)
    /**
     * Set in onCreate before the coroutine starts, so LoadAppsCoroutine, which receives this
     * activity, finds it assigned.
     */
    lateinit var adapter: AppListAdapter
    lateinit var appList: RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_select)

        val modeSelection: RadioGroup = findViewById(R.id.mode_selection)

        val mode = settingsStorage.value.decodeString("apps_routing_mode")
        val modeDescriptionView: TextView = findViewById(R.id.mode_description_view)
        // Only the exact string "white" selects whitelist mode.
        if (mode == "white") {
            modeSelection.check(R.id.whitelist_mode)
            findViewById<TextView>(R.id.mode_description_view)
                .text = getString(R.string.whitelist_description)
        } else {
            modeSelection.check(R.id.blacklist_mode)
            modeDescriptionView.text = getString(R.string.blacklist_mode_description)
        }



        // The listener is attached after the initial check(), so restoring the saved mode does not
        // trigger it.
        modeSelection.setOnCheckedChangeListener(ModeChangeListener(modeDescriptionView, this))


        // Initialize the custom TitleBar
        val titleBar = findViewById<CustomTitleBar>(R.id.select_app_go_back)
        titleBar.setOnBackClickListener(MultiActionTask(2, this))

        // All three buttons share AppSelectClickListener: confirm passes 0, clear-all passes 1 and
        // select-all passes 2.
        findViewById<MaterialButton>(R.id.app_select_confirm).setOnClickListener(
            AppSelectClickListener(
                this, 0
            )
        )
        findViewById<MaterialButton>(R.id.app_clear_all).setOnClickListener(
            AppSelectClickListener(
                this, 1
            )
        )
        findViewById<MaterialButton>(R.id.app_select_all).setOnClickListener(
            AppSelectClickListener(
                this, 2
            )
        )
        appList = findViewById<View>(R.id.app_list_view) as RecyclerView
        adapter = AppListAdapter(settingsStorage.value)
        appList.setLayoutManager(LinearLayoutManager(this))
        appList.setAdapter((adapter))

        // The load starts only after the adapter and layout manager are attached. It runs on
        // DispatcherHolder.dispatcher within the scope that LifecycleScopeUtils gives for this
        // activity.
        CoroutineLauncher.launchOn(
            LifecycleScopeUtils.scopeOf(this),
            DispatcherHolder.dispatcher,
            LoadAppsCoroutine(
                this, null
            )
        )
    }
}
