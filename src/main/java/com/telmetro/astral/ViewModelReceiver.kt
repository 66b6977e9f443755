/*
 * Assigns each received intent, whole and unfiltered, to viewModel.events.value. Which actions
 * arrive depends entirely on the filter the receiver is registered with.
 */
package com.telmetro.astral

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the service's messages to the main screen ("com.telmetro.astral.action.activity") and
 * hands them to the view model's events.
 */
class ViewModelReceiver(val kind: Int, val viewModel: MainViewModel) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        viewModel.events.value = intent
    }
}
