package com.telmetro.astral

object DialogHelper {
    /** Hides the loading indicator at once, whatever requests wait. */
    @JvmStatic
    fun dismissLoading() {
        LifecycleScopeUtils.spinnerRef?.get()?.hideSpinner()
        LifecycleScopeUtils.spinnerRef = null
    }
}
