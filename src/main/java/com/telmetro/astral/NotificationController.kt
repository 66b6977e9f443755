/*
 * Owns the foreground notification of a running service. show must come first, because it creates
 * the channel and starts the foreground state. connectStatus then attaches the client that keeps
 * the text current. close detaches that client and removes the notification.
 */
package com.telmetro.astral

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import com.telmetro.astral.ui.MainActivity

/**
 * The service's status notification (id 1, channel "service"): shown in the foreground while the
 * service runs, titled with the selected node; a status client (ClientHolder) keeps its text at
 * the core's speeds (NotificationCommandHandler.writeStatus).
 */
class NotificationController(val service: Service) : ServiceController {
    @JvmField
    val builder = lazy {
        NotificationBuilder(service).apply {
            val node = AngApplication.instance.appComponent.getSelectedNodeName()
            // With no selected node, or a blank one, the app's name is the title.
            contentTitle = node.ifBlank { service.getString(R.string.app_name) }
            contentText = ""
            // A tap opens MainActivity. FLAG_IMMUTABLE is required for PendingIntents from Android
            // 12 on.
            contentIntent = PendingIntent.getActivity(
                service, 0, Intent(service, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            notification.icon = R.drawable.ic_global
            // 2 is ongoing, 8 only-alert-once: speed updates do not sound again.
            addFlags(2 or 8)
        }
    }

    private var client: ClientHolder? = null

    fun show() {
        // Notification channels exist only from Android 8, and creating one again with the same id
        // does not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AngApplication.notificationManager.value.createNotificationChannel(
                NotificationChannel("service", service.getString(R.string.service_channel_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // startForeground both posts notification 1 and keeps the service in the foreground.
        service.startForeground(1, builder.value.build())
    }

    /** Connects the status client once the core's command server runs. */
    fun connectStatus() {
        client = ClientHolder(this).also { it.connect() }
    }

    fun close() {
        // The client is disconnected first, so no speed update reposts the notification after
        // stopForeground(true) has removed it.
        client?.disconnect()
        client = null
        @Suppress("DEPRECATION")
        service.stopForeground(true)
    }
}
