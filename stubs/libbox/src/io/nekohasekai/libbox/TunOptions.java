// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

import java.util.Iterator;
import java.util.List;

/** What the core asks of the TUN interface, built from the config's "tun" inbound. */
public final class TunOptions {
    private final List<RoutePrefix> inet4Address;
    private final List<RoutePrefix> inet6Address;
    private final int mtu;
    private final boolean autoRoute;
    private final String dnsServerAddress;

    TunOptions(List<RoutePrefix> inet4Address, List<RoutePrefix> inet6Address, int mtu, boolean autoRoute, String dnsServerAddress) {
        this.inet4Address = inet4Address;
        this.inet6Address = inet6Address;
        this.mtu = mtu;
        this.autoRoute = autoRoute;
        this.dnsServerAddress = dnsServerAddress;
    }

    /** A new iterator on every call, as the real binding returns. */
    public RoutePrefixIterator getInet4Address() {
        return iterator(inet4Address);
    }

    public RoutePrefixIterator getInet6Address() {
        return iterator(inet6Address);
    }

    public int getMTU() {
        return mtu;
    }

    public boolean getAutoRoute() {
        return autoRoute;
    }

    public StringBox getDnsServerAddress() {
        return new StringBox(dnsServerAddress);
    }

    private static RoutePrefixIterator iterator(List<RoutePrefix> prefixes) {
        Iterator<RoutePrefix> it = prefixes.iterator();
        return new RoutePrefixIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public RoutePrefix next() {
                return it.next();
            }
        };
    }
}
