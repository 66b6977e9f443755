/*
 * Created once per application and holds the shared state. proxyState starts false and
 * serviceState starts STOPPED; prefs and store are the same MMKV instance under two names.
 */
package com.telmetro.astral

import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app-wide state the view model reads: whether the proxy runs, the service's state, the
 * settings store and a scope for the view model's work.
 */
class AppContainer(val application: AngApplication) {
    val proxyState = ConnectionStateHolder(false)
    val serviceState = ConnectionStateHolder(ConnectionState.STOPPED)
    val prefs: MMKV = StoreKey.KEY_0.store
    val store: MMKV = prefs
    /**
     * Runs on the main thread; the SupervisorJob keeps one failed child from cancelling the
     * others.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
