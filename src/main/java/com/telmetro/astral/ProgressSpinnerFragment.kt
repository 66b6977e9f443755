/*
 * A fragment that inflates a spinner layout and keeps its root view, so callers can hide the
 * spinner later without removing the fragment.
 */
package com.telmetro.astral

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment

class ProgressSpinnerFragment : Fragment() {

    var spinnerView: View? = null

    fun hideSpinner() {
        spinnerView?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        spinnerView = inflater.inflate(R.layout.fragment_progress_spinner, container, false)
        return spinnerView!!
    }
}
