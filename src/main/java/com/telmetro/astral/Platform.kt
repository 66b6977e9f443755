/*
 * Answers the core's platform queries with Android system services. App uid and package lookups go
 * through the package manager, and socket-owner lookups go through ConnectivityManager. The
 * interface and Wi-Fi answers are snapshots taken at the moment of the call. Failures are thrown
 * through error() as IllegalStateException rather than returned as sentinels, except where the
 * system call itself returns one.
 */
package com.telmetro.astral

import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import io.nekohasekai.libbox.NetworkInterface
import io.nekohasekai.libbox.NetworkInterfaceIterator
import io.nekohasekai.libbox.StringIterator
import io.nekohasekai.libbox.WIFIState
import java.net.InetSocketAddress

/** What the services answer the core about the device: apps, connection owners, interfaces, Wi-Fi. */
object Platform {
    /**
     * The getter reads AngApplication.instance on each access, so it always uses the current
     * instance.
     */
    private val app: AngApplication
        get() = AngApplication.instance

    /**
     * A null name throws before the lookup. A package that is not installed makes
     * getApplicationInfo throw PackageManager.NameNotFoundException.
     */
    fun uidByPackageName(packageName: String?): Int =
        app.packageManager.getApplicationInfo(packageName ?: error("android: no package name"), 0).uid

    /**
     * A uid shared by several packages yields only the first package listed. A uid with no
     * packages throws.
     */
    fun packageNameByUid(uid: Int): String =
        app.packageManager.getPackagesForUid(uid)?.firstOrNull() ?: error("android: package not found for uid $uid")

    /** Android 10+ asks the system; older versions read procfs (useProcFS), so this is not asked. */
    fun findConnectionOwner(
        ipProtocol: Int,
        sourceAddress: String?,
        sourcePort: Int,
        destinationAddress: String?,
        destinationPort: Int
    ): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) error("android: connection owner lookup needs Android 10")
        // The system returns Process.INVALID_UID when it finds no owner. A null address string
        // makes InetSocketAddress throw IllegalArgumentException.
        return app.getSystemService(ConnectivityManager::class.java).getConnectionOwnerUid(
            ipProtocol,
            InetSocketAddress(sourceAddress, sourcePort),
            InetSocketAddress(destinationAddress, destinationPort)
        )
    }

    /** The device's interfaces that are up, with their addresses as "address/prefix". */
    fun networkInterfaces(): NetworkInterfaceIterator {
        // getNetworkInterfaces may return null, which becomes an empty list. Interfaces that are
        // down are dropped.
        val interfaces = java.net.NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp }
            .map { nif ->
                NetworkInterface().apply {
                    name = nif.name
                    index = nif.index
                    mtu = nif.mtu
                    addresses = strings(nif.interfaceAddresses.map { "${it.address.hostAddress?.substringBefore('%')}/${it.networkPrefixLength}" })
                }
            }
            .iterator()
        // The whole list is built before the iterator is returned, so the core walks a fixed
        // snapshot.
        return object : NetworkInterfaceIterator {
            override fun hasNext() = interfaces.hasNext()
            override fun next(): NetworkInterface = interfaces.next()
        }
    }

    @Suppress("DEPRECATION")
    fun readWifiState(): WIFIState {
        val info = app.getSystemService(WifiManager::class.java)?.connectionInfo
        // WifiInfo gives the SSID wrapped in quotes, and trim removes them, so "Home" becomes
        // Home. With no WifiManager or no connection info, both fields are empty strings.
        return WIFIState(info?.ssid?.trim('"') ?: "", info?.bssid ?: "")
    }

    private fun strings(values: List<String>): StringIterator {
        val it = values.iterator()
        return object : StringIterator {
            override fun hasNext() = it.hasNext()
            override fun next(): String = it.next()
        }
    }
}
