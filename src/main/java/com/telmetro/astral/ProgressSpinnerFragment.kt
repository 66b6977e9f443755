package com.telmetro.astral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.a

class ProgressSpinnerFragment : a() {

    var spinnerView: View? = null

    /**
     * Only hides the view and leaves it attached; does nothing before the view is inflated.
     */
    fun hideSpinner() {
        spinnerView?.visibility = View.GONE
    }

    override fun m(inflater: LayoutInflater, container: ViewGroup?): View {
        // Kept so hideSpinner can reach it; attachToRoot false leaves attaching to the fragment.
        spinnerView = inflater.inflate(R.layout.fragment_progress_spinner, container, false)
        return spinnerView!!
    }
}
