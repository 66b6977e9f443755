/*
 * Adds a ProgressSpinnerFragment over android.R.id.content and records it in
 * LifecycleScopeUtils.spinnerRef, the same reference that prevents a second spinner on this
 * activity.
 */
package com.telmetro.astral

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * Kind 2 shows the loading indicator over the activity, unless it already shows.
 */
class ShowLoadingRunnable(val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        if (kind != 2 || activity !is FragmentActivity || activity.isFinishing) return
        // The reference is weak, so once it is cleared a new spinner can be added.
        if (LifecycleScopeUtils.spinnerRef?.get()?.activity == activity) return
        val spinner = ProgressSpinnerFragment()
        // commitNow attaches the fragment before spinnerRef is set, and AllowingStateLoss lets
        // this run even after the activity's state is saved.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, spinner).commitNowAllowingStateLoss()
        LifecycleScopeUtils.spinnerRef = WeakReference(spinner)
    }
}
