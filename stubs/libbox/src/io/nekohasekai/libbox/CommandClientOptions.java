// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

public final class CommandClientOptions {
    private int command;
    private long statusInterval;

    /** One of the Libbox.Command* constants. */
    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /** Nanoseconds between two status messages. */
    public long getStatusInterval() {
        return statusInterval;
    }

    public void setStatusInterval(long statusInterval) {
        this.statusInterval = statusInterval;
    }
}
