/*
 * Shows a disclaimer that can be accepted only after its checkbox is ticked; accepting stores
 * USER_CONFIRMED_DISCLAIMER as true in the preference store and closes the screen.
 */
package com.telmetro.astral.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.telmetro.astral.AppActivity
import com.telmetro.astral.GeneralStore
import com.telmetro.astral.R

class DisclaimerActivity : AppActivity() {
    private val prefStore by lazy {
        GeneralStore.prefStore()
    }

    /**
     * Starts false, so confirm does nothing until the checkbox has been tapped an odd number of
     * times.
     */
    private var agreed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_disclaimer)

        findViewById<TextView>(R.id.confirm_disclaimer).setOnClickListener {
            if (!agreed) {
                return@setOnClickListener
            }
            prefStore.encode("USER_CONFIRMED_DISCLAIMER", true)
            finish()
        }

        val checkbox = findViewById<ImageView>(R.id.confirm_disclaimer_checkbox)

        findViewById<ImageView>(R.id.confirm_disclaimer_checkbox).setOnClickListener {
            // The image is picked from the old value before agreed flips, so a tap on an unticked
            // box shows the checked icon.
            if (agreed) {
                checkbox.setImageResource(R.drawable.ic_uncheck_checkbox_black)
            } else {
                checkbox.setImageResource(R.drawable.ic_checked_checkbox_black)
            }

            agreed = !agreed
        }
    }
}
