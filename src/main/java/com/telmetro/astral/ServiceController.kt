package com.telmetro.astral

/**
 * What a status client (ClientHolder) reports to. Only the notification (NotificationController)
 * shows anything: the core's speeds.
 */
interface ServiceController
