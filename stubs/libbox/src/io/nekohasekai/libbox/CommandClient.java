// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A client of the started CommandServer. For Libbox.CommandStatus its handler gets writeStatus
 * every statusInterval nanoseconds with the server's service's traffic (0 while it has none),
 * until disconnect(), or until the server closes, which also calls disconnected.
 */
public final class CommandClient {
    private final CommandClientHandler handler;
    private final CommandClientOptions options;
    private ScheduledExecutorService timer;

    CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options;
    }

    public synchronized void connect() throws Exception {
        CommandServer server = CommandServer.current;
        if (server == null) throw new Exception("dial command server: connection refused");
        handler.connected();
        // For any command other than CommandStatus the handler only gets connected here, while the
        // core's client goes on to stream that command's messages, such as logs or groups.
        if (options.getCommand() != Libbox.CommandStatus) return;
        long interval = options.getStatusInterval() > 0 ? options.getStatusInterval() : 1_000_000_000L;
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "libbox-status");
            thread.setDaemon(true);
            return thread;
        });
        timer = executor;
        executor.scheduleAtFixedRate(new Runnable() {
            long lastUp = total(server, true);
            long lastDown = total(server, false);

            @Override
            public void run() {
                if (server.closed) {
                    executor.shutdown();
                    handler.disconnected("command server closed");
                    return;
                }
                long up = total(server, true);
                long down = total(server, false);
                handler.writeStatus(new StatusMessage(Math.max(0, up - lastUp) * 1_000_000_000L / interval,
                        Math.max(0, down - lastDown) * 1_000_000_000L / interval, up, down));
                lastUp = up;
                lastDown = down;
            }
        }, interval, interval, TimeUnit.NANOSECONDS);
    }

    public synchronized void disconnect() throws Exception {
        if (timer != null) timer.shutdownNow();
        timer = null;
    }

    private static long total(CommandServer server, boolean uplink) {
        BoxService service = server.service;
        return service == null ? 0 : uplink ? service.uplinkTotal() : service.downlinkTotal();
    }
}
