/*
 * Runs one proxy connection for its service through a four-value state that the main screen
 * mirrors. start and stop check and change that state at once on the caller's thread. They then
 * launch the slow work on the IO dispatcher, where the Mutex runs startCore and ServiceStopper one
 * after the other. The core objects startCore makes sit in volatile fields, so the stop path on
 * another thread finds them.
 */
package com.telmetro.astral

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import io.nekohasekai.libbox.BoxService
import io.nekohasekai.libbox.CommandServer
import io.nekohasekai.libbox.CommandServerHandler
import io.nekohasekai.libbox.ExchangeContext
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.LocalDNSTransport
import io.nekohasekai.libbox.Notification
import io.nekohasekai.libbox.PlatformInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Joins a service (AstralVpnService, AstralProxyService) to the proxy core. start: state STARTING,
 * the foreground notification, the config (SingBoxConfigBuilder: selected node, IS_PAC_ON), the
 * platform's DNS for the core, its command server, its service (which opens the TUN through the
 * platform's openTun), state RUNNING and the status client that keeps the notification's speeds.
 * The stop command (broadcast key 43), a revoke or the service's end stop it: ServiceStopper,
 * then ServiceCloser, state STOPPED.
 */
class ProxyController(val service: Service, val platform: PlatformInterface) : CommandServerHandler {
    /** The TUN interface openTun established; only its descriptor number went to the core. */
    @Volatile
    var tunDescriptor: ParcelFileDescriptor? = null

    /**
     * Set right after Libbox.newService returns and before box.start(), so it is already set if
     * starting then throws.
     */
    @Volatile
    var boxService: BoxService? = null

    /**
     * Set before server.start(), so any failure after newCommandServer leaves it set when the
     * catch block runs ServiceStopper.
     */
    @Volatile
    var commandServer: CommandServer? = null

    val notification = NotificationController(service)
    val binder = Binder(this)

    /** The context the service's messages to the main screen go out from. */
    val trackerId: Context
        get() = service

    @Volatile
    private var state = ConnectionState.STOPPED

    /** Start and stop run one at a time. */
    private val lock = Mutex()

    /** The main screen's commands: 1 asks whether the service runs, 43 stops it. */
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra("key", 0)) {
                1 -> AngApplication.instance.appContainer.proxyState.value = state == ConnectionState.RUNNING
                43 -> stop()
            }
        }
    }

    /** From onStartCommand, on the main thread; does nothing while a connection runs. */
    fun start() {
        // Also returns during STOPPING, so a new start takes effect only once the state is back to
        // STOPPED.
        if (state != ConnectionState.STOPPED) return
        // Set before anything is launched, so a stop arriving while startCore waits or runs sees
        // STARTING and goes ahead.
        setState(ConnectionState.STARTING)
        DynamicReceiverCompat.registerDynamicReceiver(service, receiver, IntentFilter("com.telmetro.astral.action.service"))
        notification.show()
        // startCore runs on the IO dispatcher under the lock, so start returns at once and a stop
        // launched meanwhile queues behind it.
        AngApplication.instance.appScope.launch(Dispatchers.IO) {
            lock.withLock { startCore() }
        }
    }

    private suspend fun startCore() {
        try {
            val config = SingBoxConfigBuilder.buildSingBoxConfig()
            // error() throws IllegalStateException carrying the please_select_node text, which the
            // catch below sends to the main screen before stopping.
            if (config.isEmpty()) error(service.getString(R.string.please_select_node))
            ServiceRegistry.instance.start()
            Libbox.registerLocalDNSTransport(LocalResolver)
            val server = Libbox.newCommandServer(this, 300)
            commandServer = server
            server.start()
            val box = Libbox.newService(config, platform)
            boxService = box
            server.setService(box)
            box.start()
            // A stop asked for meanwhile waits for the lock and runs next.
            if (state == ConnectionState.STARTING) {
                setState(ConnectionState.RUNNING)
                notification.connectStatus()
            }
        } catch (e: Exception) {
            logError("service: start failed: $e")
            ContainerUtils.sendMessage(4, service, e.message ?: "")
            // Set first, so a stop command arriving now returns early instead of launching a
            // second ServiceStopper.
            setState(ConnectionState.STOPPING)
            // Called directly because this coroutine already holds the lock that stop() would wait
            // for.
            ServiceStopper(this).stop()
        }
    }

    /** Stops a starting or running connection (stop command, revoke, the service's end). */
    fun stop() {
        if (state == ConnectionState.STOPPED || state == ConnectionState.STOPPING) return
        // Set before the launch, so start() returns early and a still-running startCore does not
        // move to RUNNING.
        setState(ConnectionState.STOPPING)
        AngApplication.instance.appScope.launch(Dispatchers.IO) {
            lock.withLock { ServiceStopper(this@ProxyController).stop() }
        }
    }

    fun kill() {
        stop()
    }

    /** The service's state, shown on the main screen; the proxy counts as running only in RUNNING. */
    fun setState(value: ConnectionState) {
        state = value
        val container = AngApplication.instance.appContainer
        container.serviceState.value = value
        container.proxyState.value = value == ConnectionState.RUNNING
    }

    fun log(message: String) {
        Log.d("ProxyController", message)
    }

    fun logError(message: String) {
        Log.e("ProxyController", message)
    }

    /** A notification the core asks for. */
    fun postNotification(notification: Notification) {
        val builder = NotificationBuilder(service).apply {
            contentTitle = notification.title
            contentText = NotificationBuilder.truncate(notification.body)
            // Inside apply, this.notification is the builder's own field, not the core's
            // Notification parameter of the same name.
            this.notification.icon = R.drawable.ic_global
            // 16 is auto-cancel.
            addFlags(16)
        }
        // The id is the hash of the core's identifier, so a later notification with the same
        // identifier replaces the earlier one.
        AngApplication.notificationManager.value.notify(notification.identifier.hashCode(), builder.build())
    }

    /** What the service's onBind hands out; core is the controller. */
    class Binder(@JvmField val core: ProxyController) : android.os.Binder()

    /** The platform's DNS for the core: raw DNS messages from Android 10, else name lookups. */
    object LocalResolver : LocalDNSTransport {
        override fun raw(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        /**
         * runBlocking holds the core's calling thread until DnsLookupCoroutine returns, since
         * lookup is not a suspending function.
         */
        override fun lookup(ctx: ExchangeContext, network: String, domain: String) = runBlocking {
            DnsLookupCoroutine(domain, ctx, network)
        }

        override fun exchange(ctx: ExchangeContext, message: ByteArray) = runBlocking {
            ExchangeDnsQuery(ctx, message)
        }
    }
}
