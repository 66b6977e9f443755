/*
 * Suspends while collecting serviceState into MainActivityCollector; a null viewModel throws here.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity

suspend fun ObserveStateCoroutine(activity: MainActivity) {
    activity.viewModel!!.serviceState.collect(MainActivityCollector(activity, 2))
}
