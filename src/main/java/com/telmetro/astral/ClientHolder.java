/*
 * Owns one command client's connection. connect builds status-only options, creates the client
 * with a handler bound back to this holder, and stores the client only once it has connected.
 * disconnect clears the field before disconnecting.
 */
package com.telmetro.astral;

import io.nekohasekai.libbox.CommandClient;
import io.nekohasekai.libbox.CommandClientOptions;
import io.nekohasekai.libbox.Libbox;

/**
 * A status client of the core's command server: while connected, NotificationCommandHandler
 * hands the core's status (speeds) to the serviceController every second.
 */
public class ClientHolder {
    public final ServiceController serviceController;
    public CommandClient commandClient;

    public ClientHolder(ServiceController serviceController) {
        this.serviceController = serviceController;
    }

    public final void connect() throws Exception {
        CommandClientOptions options = new CommandClientOptions();
        options.setCommand(Libbox.CommandStatus);
        // 1 second, in nanoseconds.
        options.setStatusInterval(1000000000L);
        CommandClient client = Libbox.newCommandClient(new NotificationCommandHandler(this), options);
        client.connect();
        // Stored only after connect succeeds, so a connect that throws leaves the previous value
        // in place.
        this.commandClient = client;
    }

    public final void disconnect() throws Exception {
        CommandClient client = this.commandClient;
        // Cleared first, so a second call, or a call after a failed disconnect, does nothing.
        this.commandClient = null;
        if (client != null) {
            client.disconnect();
        }
    }
}
