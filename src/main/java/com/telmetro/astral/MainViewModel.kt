/*
 * Keeps the main screen's state (the chosen node, the PAC flag, the routing mode and a selected
 * index), restores it from MMKV on creation and writes changes back. The MMKV store, the state
 * holders and the coroutine scope come lazily from the application's container. Property
 * initializers and init run top to bottom, so prefs is ready before init reads it and the receiver
 * is built only after state is restored.
 */
package com.telmetro.astral

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.cancel
import org.json.JSONObject

class MainViewModel(application: Application) : AndroidViewModel(application) {

    val proxyStateFlow = lazy { AngApplication.instance!!.appContainer.proxyState }
    val serviceStateFlow = lazy { AngApplication.instance!!.appContainer.serviceState }
    @JvmField
    val selectedIndex = ValueHolder(-1)
    val storeFlow = lazy { AngApplication.instance!!.appContainer.store }
    val prefsFlow = lazy { AngApplication.instance!!.appContainer.prefs }
    val scopeFlow = lazy { AngApplication.instance!!.appContainer.coroutineScope }

    val selectedNode = ValueHolder<JSONObject?>(null)
    val pacEnabled = ValueHolder(false)
    val routingMode = ValueHolder(ProxyMode.GLOBAl)

    /** The service's messages to the main screen, as ViewModelReceiver gets them. */
    val events = MutableLiveData<Any?>()

    val prefs: MMKV
        get() = prefsFlow.value

    val serviceState: ConnectionStateHolder
        get() = serviceStateFlow.value

    val proxyState: ConnectionStateHolder
        get() = proxyStateFlow.value

    init {
        // Restore state from MMKV
        val saved = prefs.decodeString("SELECTED_NODE_ITEM")
        if (!saved.isNullOrEmpty()) {
            // Malformed saved JSON is ignored, leaving selectedNode null.
            try { selectedNode.value = JSONObject(saved) } catch (_: Exception) {}
        }
        pacEnabled.value = prefs.decodeBool("IS_PAC_ON")
        serviceState.value = ConnectionState.STOPPED

        val mode = prefs.decodeString("pref_routing_mode")
        when (mode) {
            "PER_APP_BLACK" -> routingMode.value = ProxyMode.PER_APP_BLACK
            "PER_APP_WHITE" -> routingMode.value = ProxyMode.PER_APP_WHITE
            "GLOBAL" -> routingMode.value = ProxyMode.GLOBAl
            else -> {
                // A missing or unknown value falls back to GLOBAl and stores GLOBAL, so the next
                // start reads a known value.
                routingMode.value = ProxyMode.GLOBAl
                prefs.encode("pref_routing_mode", "GLOBAL")
            }
        }
        selectedIndex.value = prefs.decodeInt("USER_STATE_CODE")
    }

    val receiver = ViewModelReceiver(2, this)

    override fun onCleared() {
        getApplication<AngApplication>().unregisterReceiver(receiver)
        // This cancels the scope held by the application container, not a scope owned by this
        // ViewModel.
        scopeFlow.value.coroutineContext.cancel()
        AppHelper.INSTANCE.closeOpenSockets()
    }

    fun getSelectedNodeName(): String {
        return try {
            if (selectedNode.value != null) {
                selectedNode.value?.optString("name", "") ?: ""
            } else ""
        } catch (_: Exception) { "" }
    }

    fun clearSelectedNode() {
        storeFlow.value?.remove("SELECTED_NODE_ITEM")
        selectedNode.value = null
    }

    fun setRoutingMode(kb: ProxyMode) {
        routingMode.value = kb
        when (kb) {
            ProxyMode.GLOBAl -> prefs.encode("pref_routing_mode", "GLOBAL")
            // The per-app modes also write apps_routing_mode as black or white, while GLOBAl
            // leaves that key as it was.
            ProxyMode.PER_APP_BLACK -> {
                prefs.encode("pref_routing_mode", "PER_APP_BLACK")
                prefs.encode("apps_routing_mode", "black")
            }
            ProxyMode.PER_APP_WHITE -> {
                prefs.encode("pref_routing_mode", "PER_APP_WHITE")
                prefs.encode("apps_routing_mode", "white")
            }
        }
    }

    fun setSelectedIndex(index: Int) {
        // Writes to MMKV only when the index changes, so calling with 3 twice stores it once.
        if (index != selectedIndex.value) {
            selectedIndex.value = index
            prefs.encode("USER_STATE_CODE", index)
        }
    }
}
