/*
 * Runs the libbox proxy core as an ordinary Android service with no tun device. It implements
 * PlatformInterface by passing lookups (connection owner, uid and package mapping, interfaces,
 * Wi-Fi state) to Platform, and logs and notifications to a ProxyController built on this service.
 * Binding returns the controller's binder, each start command calls controller.start(), and
 * destruction kills the core held by that binder. The default-interface listener is kept in
 * DialogHelper's static state, the same slot the VPN service uses.
 */
package com.telmetro.astral.service

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.telmetro.astral.DialogHelper
import com.telmetro.astral.ProxyController
import com.telmetro.astral.Platform
import io.nekohasekai.libbox.InterfaceUpdateListener
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.Notification
import io.nekohasekai.libbox.PlatformInterface
import io.nekohasekai.libbox.TunOptions
import io.nekohasekai.libbox.WIFIState

class AstralProxyService : Service(), PlatformInterface {
    /**
     * This service is passed as both constructor arguments, and the binder, logging and
     * notification calls below all go through this one controller.
     */
    val controller = ProxyController(this, this)

    override fun onBind(intent: Intent): IBinder {
        return controller.binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        controller.start()
        // With START_NOT_STICKY the system does not recreate the service after killing it, so the
        // core only runs again after a new start command.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Stops the core reached through the controller's binder when the system destroys the
        // service.
        controller.binder.core.kill()
    }

    override fun autoDetectInterfaceControl(fd: Int) {
    }

    override fun openTun(options: TunOptions): Int {
        // Proxy mode has no tun, so a core request to open one throws instead of returning a
        // descriptor.
        error("invalid argument")
    }

    override fun writeLog(message: String) {
        controller.log(message)
    }

    override fun useProcFS(): Boolean {
        // Below Android 10 (API 29) the core is told to read /proc for connection owners; from 10
        // on it is not.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    override fun findConnectionOwner(
        ipProtocol: Int,
        sourceAddress: String?,
        sourcePort: Int,
        destinationAddress: String?,
        destinationPort: Int
    ): Int {
        return Platform.findConnectionOwner(
            ipProtocol,
            sourceAddress,
            sourcePort,
            destinationAddress,
            destinationPort
        )
    }

    override fun packageNameByUid(uid: Int): String {
        return Platform.packageNameByUid(uid)
    }

    override fun uidByPackageName(packageName: String?): Int {
        return Platform.uidByPackageName(packageName)
    }

    override fun usePlatformAutoDetectInterfaceControl(): Boolean {
        return true
    }

    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        // The core's listener is stored in shared DialogHelper state, and
        // DialogHelper.monitorTarget is then passed to notifyInterfaceUpdate straight away.
        DialogHelper.interfaceListener = listener
        DialogHelper.notifyInterfaceUpdate(DialogHelper.monitorTarget)
    }

    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        // Clears the shared slot whichever listener is passed in.
        DialogHelper.interfaceListener = null
        DialogHelper.notifyInterfaceUpdate(DialogHelper.monitorTarget)
    }

    override fun getInterfaces(): NetworkInterfaceIterator {
        return Platform.networkInterfaces()
    }

    override fun underNetworkExtension(): Boolean {
        return false
    }

    override fun includeAllNetworks(): Boolean {
        return false
    }

    override fun clearDNSCache() {
    }

    override fun readWIFIState(): WIFIState {
        return Platform.readWifiState()
    }

    override fun sendNotification(notification: Notification) {
        controller.postNotification(notification)
    }
}
