/*
 * Reduces the fragment's view callbacks to overloads without the saved-state bundle and records
 * whether dismissal was asked for.
 */
package com.telmetro.astral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A DialogFragment whose subclasses build their view in onCreateView(inflater, container) and
 * bind it in onViewCreated(view).
 */
open class BaseDialogFragment : DialogFragment() {
    var dismissed = false

    /**
     * Returns null by default, so a subclass that does not override it shows no content view.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        onCreateView(inflater, container)

    open fun onViewCreated(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the framework's setup is done before the subclass binds the view.
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(view)
    }

    fun dismissInternal(allowStateLoss: Boolean, fromOnDismiss: Boolean) {
        // The flag is set before dismissing; fromOnDismiss is not read.
        dismissed = true
        if (allowStateLoss) dismissAllowingStateLoss() else dismiss()
    }
}
