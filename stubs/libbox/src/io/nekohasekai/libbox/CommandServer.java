// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

/**
 * The core's command server, which command clients connect to. The real one listens on a local
 * socket; this one is found by CommandClient.connect in this process while it is started.
 */
public final class CommandServer {
    static volatile CommandServer current;

    public final int refnum = Libbox.nextRefnum();

    volatile BoxService service;
    volatile boolean closed;

    CommandServer() {
    }

    public void start() throws Exception {
        current = this;
    }

    public void setService(BoxService service) {
        this.service = service;
    }

    public void close() throws Exception {
        closed = true;
        if (current == this) current = null;
    }
}
