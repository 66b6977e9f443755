/*
 * Collects the view model's selected node into the MainActivity server label update.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.MainActivity

suspend fun collectSelectedNode(activity: MainActivity) {
    activity.viewModel!!.selectedNode.collect(UiStateUpdater(activity, 1))
}
