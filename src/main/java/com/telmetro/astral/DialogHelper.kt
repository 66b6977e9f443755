/*
 * Keeps UI and network state that outlives any one screen. It holds the last modal dialog shown,
 * through a weak reference, and the libbox core's listener for default-network changes along with
 * the network being watched. show builds a ModalDialogFragment, displays it and records it so
 * dismissDialog can close it from anywhere. notifyInterfaceUpdate turns an Android Network into
 * the interface name, index and metered flag that the listener takes.
 */
package com.telmetro.astral

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity
import io.nekohasekai.libbox.InterfaceUpdateListener
import java.lang.ref.WeakReference

object DialogHelper {
    /** The modal dialog on screen, if any. */
    @JvmField
    var dialogRef: WeakReference<ModalDialogFragment>? = null

    @JvmField
    var isShowing = false

    /** Shows a modal dialog with a title, a text and one button, which runs the callback. */
    @JvmStatic
    fun showConfirmDialog(activity: FragmentActivity, title: String, content: String, confirmText: String, callback: () -> Any?) {
        show(activity, title, content, false, confirmText, callback, null)
    }

    @JvmStatic
    fun show(activity: FragmentActivity, title: String, content: String, showCancel: Boolean, confirmText: String, onConfirm: () -> Any?, onCancel: (() -> Any?)?) {
        val dialog = ModalDialogFragment()
        dialog.title = title
        dialog.content = content
        dialog.confirmText = confirmText
        dialog.showCancel = showCancel
        dialog.dismissListener = { onConfirm() }
        // When onCancel is null the cancel listener runs nothing.
        dialog.cancelListener = { onCancel?.invoke() }
        // A second dialog replaces the reference, so dismissDialog then closes only the newest
        // one.
        dialogRef = WeakReference(dialog)
        isShowing = true
        dialog.show(activity.supportFragmentManager, "ModalDialogFragment")
    }

    /** Closes the modal dialog on screen. */
    @JvmStatic
    fun dismissDialog() {
        // dismissAllowingStateLoss closes the dialog even after the activity has saved its state,
        // where dismiss would throw.
        dialogRef?.get()?.dismissAllowingStateLoss()
    }

    /** Hides the loading indicator at once, whatever requests wait. */
    @JvmStatic
    fun dismissLoading() {
        // Clearing the reference after hiding makes a second call do nothing.
        LifecycleScopeUtils.spinnerRef?.get()?.hideSpinner()
        LifecycleScopeUtils.spinnerRef = null
    }

    /** The core's listener for default-interface changes, while its monitor runs. */
    @Volatile
    @JvmField
    var interfaceListener: InterfaceUpdateListener? = null

    /** The device's default network as ServiceRegistry follows it; null while there is none. */
    @Volatile
    @JvmField
    var monitorTarget: Network? = null

    /** Tells the core's listener which interface the default network uses ("" and -1 for none). */
    @JvmStatic
    fun notifyInterfaceUpdate(network: Network?) {
        // Nothing is looked up while no core listener is registered.
        val listener = interfaceListener ?: return
        val connectivity = AngApplication.instance.getSystemService(ConnectivityManager::class.java)
        // A null network, or one without link properties, gives the empty name.
        val name = network?.let { connectivity.getLinkProperties(it)?.interfaceName } ?: ""
        // The index is -1 both for no interface and for a name that no NetworkInterface matches.
        val index = if (name.isEmpty()) -1 else java.net.NetworkInterface.getByName(name)?.index ?: -1
        val capabilities = network?.let { connectivity.getNetworkCapabilities(it) }
        // Expensive means metered: true only when capabilities are known and lack NOT_METERED, so
        // a null network or unknown capabilities count as not expensive.
        val expensive = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == false
        listener.updateDefaultInterface(name, index, expensive, false)
    }
}
