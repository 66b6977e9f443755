/*
 * Collects the view model's selected index into MainActivity status and menu updates.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity

suspend fun collectSelectedIndex(activity: MainActivity) {
    activity.viewModel!!.selectedIndex.collect(UiStateUpdater(activity, 0))
}
