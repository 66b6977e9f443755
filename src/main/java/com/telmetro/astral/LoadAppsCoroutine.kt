/*
 * Builds a suspend block for the caller to launch; the package scan runs on whatever dispatcher
 * that launch uses, and only the adapter update moves to the main thread.
 */
package com.telmetro.astral

import com.telmetro.astral.ui.AppSelectActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the installed apps (all but this one), sorted by name, into AppSelectActivity's list. */
fun LoadAppsCoroutine(activity: AppSelectActivity, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val packageManager = activity.packageManager
    val apps = packageManager.getInstalledApplications(0)
        .filter { it.packageName != activity.packageName }
        .map { AppListAdapter.App(it.packageName, it.loadLabel(packageManager).toString(), it.loadIcon(packageManager)) }
        .sortedBy { it.label.lowercase() }
    withContext(Dispatchers.Main) {
        // The list is swapped and redrawn on the main thread, the only thread RecyclerView
        // adapters may change on.
        activity.adapter.apps = apps
        activity.adapter.notifyDataSetChanged()
    }
}
