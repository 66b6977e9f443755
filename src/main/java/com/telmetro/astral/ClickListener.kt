/*
 * Casts parent to AdapterView, which throws ClassCastException for any other parent; the position
 * also serves as the item id.
 */
package com.telmetro.astral

import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

/**
 * The plan card's purchase button: performs the grid's item click for its position, with the
 * button as the clicked view (ItemClickHandler acts only on the purchase_btn view).
 */
class ClickListener(val parent: ViewGroup, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        (parent as AdapterView<*>).performItemClick(view, position, position.toLong())
    }
}
