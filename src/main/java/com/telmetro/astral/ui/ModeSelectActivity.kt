/*
 * Shows the two routing-mode choices and marks the radio for the current routing mode. Clicks go
 * to listeners that get this activity plus a code. Returning from request 1001 with RESULT_OK
 * opens AppSelectActivity.
 */
package com.telmetro.astral.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telmetro.astral.AngApplication
import com.telmetro.astral.BackClickListener
import com.telmetro.astral.ConfigTouchListener
import com.telmetro.astral.Lazy
import com.telmetro.astral.ModeSelectClickListener
import com.telmetro.astral.ProxyMode
import com.telmetro.astral.R
import com.telmetro.astral.BaseActivity
import com.telmetro.astral.StoreKey
import java.util.ArrayList

/**
* 路由模式选择
 */
class ModeSelectActivity : BaseActivity() {

    init {
        // list created at construction and not retained
        ArrayList<Any>()
    }

    val cachedValue by Lazy(StoreKey.w)

    override fun onActivityResult(req: Int, res: Int, data: Intent?) {
        // The shared result handling runs first for every request. The app-selection screen opens
        // afterwards, and only for request 1001 with RESULT_OK.
        handleActivityResult(req, res, data)

        if (req == 1001 && res == RESULT_OK) {
            this.startActivity(Intent(this, AppSelectActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mode_select_activity)
        findViewById<CustomTitleBar>(R.id.mode_go_back).setOnBackClickListener(BackClickListener(this, INITIAL_VALUE))

        // Both radios are reset to unselected before the switch, so at most one ends up selected.
        // A null or unlisted mode leaves both unselected.
        findViewById<ImageView>(R.id.mode_global_selection_radio).setImageResource(R.drawable.ic_radio_unselected)
        findViewById<ImageView>(R.id.mode_customize_selection_radio).setImageResource(R.drawable.ic_radio_unselected)

        when (AngApplication.instance?.appComponent?.routingMode?.value) {
            ProxyMode.GLOBAl -> findViewById<ImageView>(R.id.mode_global_selection_radio).setImageResource(R.drawable.ic_radio_selected)
            // White-list and black-list per-app modes both mark the customize radio, so this
            // screen shows them the same way.
            ProxyMode.PER_APP_WHITE -> findViewById<ImageView>(R.id.mode_customize_selection_radio).setImageResource(R.drawable.ic_radio_selected)
            ProxyMode.PER_APP_BLACK -> findViewById<ImageView>(R.id.mode_customize_selection_radio).setImageResource(R.drawable.ic_radio_selected)
            else -> {}
        }

        // The same listener type handles both rows: global gets code 0 and customize gets code 1.
        findViewById<LinearLayout>(R.id.global_mode_container).setOnClickListener(ModeSelectClickListener(this, INITIAL_VALUE))
        findViewById<LinearLayout>(R.id.customize_mode_container).setOnClickListener(ModeSelectClickListener(this, 1))
        findViewById<TextView>(R.id.go_to_config).setOnTouchListener(ConfigTouchListener(this))
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
