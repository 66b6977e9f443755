// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

/**
 * The platform's DNS, registered with Libbox.registerLocalDNSTransport. When raw() is true the
 * core sends whole DNS messages to exchange, else it asks lookup for a name's addresses.
 */
public interface LocalDNSTransport {
    boolean raw();

    /** network is "ip4", "ip6" or "ip"; answer through ctx. */
    void lookup(ExchangeContext ctx, String network, String domain) throws Exception;

    void exchange(ExchangeContext ctx, byte[] message) throws Exception;
}
