package com.telmetro.astral.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmetro.astral.BackButtonClickListener
import com.telmetro.astral.R


/**
 * Inflates custom_title_bar into itself (attachToRoot = true), so its views are found directly on
 * this layout.
 */
class CustomTitleBar(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    var backClickListener: (() -> Any?)? = null

    init {
        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this, true)

        // Find views
        val titleTextView = findViewById<TextView>(R.id.title_bar_text)
        val backButton = findViewById<ImageView>(R.id.title_bar_back_button)



        // Set attributes if provided
        attrs?.let {

            // Index 0 is the back-button flag (visible by default) and index 1 the title. These
            // indices must follow the order of R.styleable.CustomTitleBar.
            context.obtainStyledAttributes(it, R.styleable.CustomTitleBar, 0, 0).apply {
                // Set title text

                getString(1)?.let {
                    titleTextView.text = it

                }


                val handleBackButton =
                    getBoolean(0, true)
                backButton.visibility = if (handleBackButton) VISIBLE else GONE
                // After recycle() the TypedArray must not be read again.
                recycle()


            }
        }
        // backClickListener stays null until setOnBackClickListener is called.
        backButton.setOnClickListener(BackButtonClickListener(this, 0))

    }

    // Set a custom back press handler
    fun setOnBackClickListener(listener: () -> Any?) {
        // Replaces any earlier handler; only one is held.
        this.backClickListener = listener

    }
}
