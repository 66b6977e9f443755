/*
 * Runs the libbox core behind Android's VpnService. When the core calls openTun, the service
 * builds a tun interface from the core's TunOptions plus the stored routing mode and app list,
 * establishes it, gives the descriptor to the ProxyController and returns the raw fd. The other
 * PlatformInterface calls mirror the proxy-only service: lookups go to Platform, logs and
 * notifications go to the controller, and the default-interface listener lives in DialogHelper's
 * shared state. A start command starts the controller, destruction kills the core, and a revoked
 * VPN permission launches RevokeAction through CoroutineLauncher.
 */
package com.telmetro.astral.service

import android.content.Intent
import android.net.IpPrefix
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.telmetro.astral.AngApplication
import com.telmetro.astral.AppScope
import com.telmetro.astral.CoroutineLauncher
import com.telmetro.astral.Lazy
import com.telmetro.astral.ProxyController
import com.telmetro.astral.Platform
import com.telmetro.astral.RevokeAction
import com.telmetro.astral.R
import com.telmetro.astral.StringUtils
import com.telmetro.astral.VpnBuilderCompat
import io.nekohasekai.libbox.InterfaceUpdateListener
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.Notification
import io.nekohasekai.libbox.PlatformInterface
import io.nekohasekai.libbox.TunOptions
import io.nekohasekai.libbox.WIFIState
import java.net.InetAddress

class AstralVpnService : VpnService(), PlatformInterface {

    /**
     * openTun reads the routing mode and the selected app set from this lazily resolved storage.
     */
    val settings = Lazy(AppScope.settingsStorage)

    private val mainHandler = Handler(Looper.getMainLooper())
    val controller = ProxyController(this, this)


    override fun onBind(intent: Intent): IBinder? {
        // VpnService.onBind returns its own binder only for the VPN service interface action. For
        // any other intent it returns null, and the controller's binder is handed out instead.
        return super.onBind(intent) ?: controller.binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        controller.start()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        controller.binder.core.kill()
    }

    override fun onRevoke() {
        // The system calls onRevoke when the user withdraws VPN consent or another VPN takes over.
        // The cleanup runs as a RevokeAction, which receives this service and a null second
        // argument.
        CoroutineLauncher.launch(RevokeAction(this, null))
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun autoDetectInterfaceControl(fd: Int) {
        // protect(fd) keeps the core's own outbound sockets out of the tun, so that its upstream
        // traffic does not loop back into itself.
        protect(fd)
    }

    override fun openTun(options: TunOptions): Int {
        // prepare returns a consent Intent while the user has not approved this VPN, so the call
        // fails before any builder work is done.
        if (prepare(this) != null) {
            error("android: missing vpn permission")
        }

        // The MTU is fixed at 1500 whatever the core asked for.
        val builder = Builder()
            .setSession(AngApplication.instance.getString(R.string.app_name))
            .setMtu(1500)

        // API 29+ configuration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VpnBuilderCompat.applyTo(builder)
        }

        // Addresses
        val inet4Address = options.inet4Address
        // Each prefix from the core becomes an interface address with its own prefix length, first
        // IPv4 and then IPv6.
        while (inet4Address.hasNext()) {
            val prefix = inet4Address.next()
            builder.addAddress(prefix.address(), prefix.prefix())
        }
        val inet6Address = options.inet6Address
        while (inet6Address.hasNext()) {
            val prefix = inet6Address.next()
            builder.addAddress(prefix.address(), prefix.prefix())
        }



        // A missing store or key falls back to "GLOBAL". Any value other than the two PER_APP
        // strings also takes the GLOBAL branch below.
        val mode = settings.value?.decodeString("pref_routing_mode") ?: "GLOBAL"

        // Without autoRoute the interface gets only its addresses and MTU. No DNS server, routes
        // or per-app filtering are set.
        if (options.autoRoute) {
            builder.addDnsServer(options.dnsServerAddress.value)


            // Routes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                builder.addRoute("0.0.0.0", 0)
                // The default routes send all IPv4 traffic into the tun, and IPv6 traffic as well
                // when options.inet6Address reports an element.
                if (options.inet6Address.hasNext()) builder.addRoute("::", 0)
            } else {
                // Older versions
                builder.addRoute("0.0.0.0", 0)
                if (options.inet6Address.hasNext()) builder.addRoute("::", 0)
            }

            // exclude local address

            val bypass = resources.getStringArray(R.array.bypass_private_ip_address)
            for (addr in bypass) {
                val parts = StringUtils.split(addr, charArrayOf('/'))
                // Android 13+ can take a range out of the default route; before that it stays in.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) builder.excludeRoute(IpPrefix(InetAddress.getByName(parts[0]), parts[1].toInt()))
                else builder.addRoute(parts[0], parts[1].toInt())
            }

            // Apps configuration
            val selectedApps = mutableSetOf<String>().apply {
                // The stored set is copied into a mutable set, and a missing key leaves the set
                // empty.
                settings.value.decodeStringSet("selected_apps", null)?.let { addAll(it) }
            }

            when (mode) {
                "PER_APP_BLACK" -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        // On Android 14 and later, this app's own package is kept out of the tun.
                        builder.addDisallowedApplication(packageName)
                    }

                    for (app in selectedApps) {
                        // Each package is added inside its own try. Builder throws for a package
                        // that is not installed, and that package is skipped without stopping the
                        // rest.
                        try { builder.addDisallowedApplication(app) } catch (_: Exception) {}
                    }
                }

                "PER_APP_WHITE" -> {
                    // With an empty whitelist no allowed list is set at all. Android then routes
                    // every app through the tun.
                    if (selectedApps.isNotEmpty()) {
                        for (app in selectedApps) {
                            // The app's own package is left out of this loop and is handled by the
                            // version check after it.
                            if (app != packageName) {
                                try {
                                    builder.addAllowedApplication(app)


                                    // For this one package, four more packages are allowed as
                                    // well. They share a single try, so if one of them fails, the
                                    // ones after it are skipped.
                                    if (app == "com.google.android.youtube") {
                                        builder.addAllowedApplication("com.google.android.gsf")
                                        builder.addAllowedApplication("com.google.android.gms")
                                        builder.addAllowedApplication("com.android.vending")
                                        builder.addAllowedApplication("com.google.android.googlequicksearchbox")
                                    }
                                } catch (_: Exception) {}
                            }
                        }


                        // Below Android 14 this app is added to the allowed list, so its own
                        // traffic enters the tun too. From 14 on it is left out of the list and
                        // bypasses the tun.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            builder.addAllowedApplication(packageName)
                        }
                    }
                }

                else -> {
                    // GLOBAL: exclude our app
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        builder.addDisallowedApplication(packageName)
                    }
                }
            }
        }

        val pfd =
            builder.establish() ?: error("android: the application is not prepared or is revoked")
        // The controller keeps the ParcelFileDescriptor, which owns the raw fd returned to the
        // core below.
        controller.tunDescriptor = pfd


        return pfd.fd
    }

    override fun uidByPackageName(packageName: String?): Int {
        return Platform.uidByPackageName(packageName);
    }

    override fun packageNameByUid(uid: Int): String {
        return Platform.packageNameByUid(uid);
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

    override fun usePlatformAutoDetectInterfaceControl(): Boolean {
        return true
    }

    override fun useProcFS(): Boolean {
        // Below Android 10 (API 29) the core reads /proc for connection owners.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    override fun writeLog(message: String) {
        controller.log(message)
    }

    override fun startDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        com.telmetro.astral.DialogHelper.interfaceListener = listener
        // This writes the same static DialogHelper slot as the proxy-only service.
        com.telmetro.astral.DialogHelper.notifyInterfaceUpdate(com.telmetro.astral.DialogHelper.monitorTarget)
    }

    override fun closeDefaultInterfaceMonitor(listener: InterfaceUpdateListener) {
        com.telmetro.astral.DialogHelper.interfaceListener = null
        // Clears the shared slot regardless of which listener is passed.
        com.telmetro.astral.DialogHelper.notifyInterfaceUpdate(com.telmetro.astral.DialogHelper.monitorTarget)
    }

    override fun getInterfaces(): NetworkInterfaceIterator {
        return Platform.networkInterfaces();
    }

    override fun underNetworkExtension(): Boolean {
        return false
    }

    override fun includeAllNetworks(): Boolean {
        return false
    }

    override fun clearDNSCache() {

    }

    override fun readWIFIState(): WIFIState? {
        return Platform.readWifiState();
    }

    override fun sendNotification(notification: Notification) {
        controller.postNotification(notification)
    }

}
