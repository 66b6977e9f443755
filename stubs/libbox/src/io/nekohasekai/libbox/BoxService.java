// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A service made by Libbox.newService from a checked config. start() opens the TUN interface
 * through the platform when the config has a "tun" inbound, counts the bytes the system writes
 * into it (the stand-in forwards nothing, so nothing comes back: downlink stays 0), and resolves
 * the outbounds' server names through the registered LocalDNSTransport.
 */
public final class BoxService {
    public final int refnum = Libbox.nextRefnum();

    private final Map<String, Object> config;
    private final PlatformInterface platform;
    private final AtomicLong uplinkTotal = new AtomicLong();
    private final AtomicLong downlinkTotal = new AtomicLong();
    private volatile InputStream tun;
    private volatile boolean closed;

    BoxService(Map<String, Object> config, PlatformInterface platform) {
        this.config = config;
        this.platform = platform;
    }

    public void start() throws Exception {
        for (Object inbound : Libbox.list(config.get("inbounds"))) {
            Map<String, Object> in = Libbox.map(inbound);
            // Inbounds of any other type are skipped here, so nothing but the TUN is opened, while
            // the core starts every inbound in the config.
            if (!"tun".equals(in.get("type"))) continue;
            TunOptions options = tunOptions(in);
            int fd;
            try {
                fd = platform.openTun(options);
            } catch (Exception e) {
                throw new Exception("start inbound/tun[" + in.get("tag") + "]: open tun: " + e.getMessage(), e);
            }
            countTunBytes(fd);
        }
        if (Libbox.localDNSTransport != null) {
            Thread resolver = new Thread(this::resolveServers, "libbox-resolve");
            resolver.setDaemon(true);
            resolver.start();
        }
    }

    public void close() throws Exception {
        closed = true;
        InputStream in = tun;
        tun = null;
        if (in != null) in.close();
    }

    long uplinkTotal() {
        return uplinkTotal.get();
    }

    long downlinkTotal() {
        return downlinkTotal.get();
    }

    /**
     * Resolves a name through the registered LocalDNSTransport as the core does: lookup, or a raw
     * DNS query through exchange when the transport is raw. Returns the addresses, one per line.
     */
    public String lookup(String domain) throws Exception {
        LocalDNSTransport transport = Libbox.localDNSTransport;
        if (transport == null) throw new Exception("lookup " + domain + ": no local DNS transport");
        String strategy = String.valueOf(Libbox.map(config.get("dns")).get("strategy"));
        String network = strategy.equals("ipv4_only") ? "ip4" : strategy.equals("ipv6_only") ? "ip6" : "ip";
        ExchangeContext ctx = new ExchangeContext();
        boolean raw = transport.raw();
        Thread query = new Thread(() -> {
            try {
                if (raw) transport.exchange(ctx, ExchangeContext.query(domain, network.equals("ip6") ? 28 : 1));
                else transport.lookup(ctx, network, domain);
            } catch (Exception e) {
                ctx.fail(e);
            }
        }, "libbox-dns");
        query.setDaemon(true);
        query.start();
        return ctx.await(domain, 10);
    }

    private void resolveServers() {
        for (Object outbound : Libbox.list(config.get("outbounds"))) {
            Object server = Libbox.map(outbound).get("server");
            if (closed) return;
            if (!(server instanceof String) || Libbox.isIpLiteral((String) server)) continue;
            try {
                platform.writeLog("dns: " + server + " -> " + lookup((String) server).replace('\n', ' '));
            } catch (Exception e) {
                platform.writeLog("dns: " + e.getMessage());
            }
        }
    }

    /** Reads what the system writes into the TUN descriptor, through /proc/self/fd, and counts it. */
    private void countTunBytes(int fd) {
        try {
            tun = new FileInputStream("/proc/self/fd/" + fd);
        } catch (IOException e) {
            platform.writeLog("tun: cannot read descriptor " + fd + ": " + e.getMessage());
            return;
        }
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[65536];
            try {
                while (!closed) {
                    InputStream in = tun;
                    int n = in == null ? -1 : in.read(buffer);
                    if (n > 0) uplinkTotal.addAndGet(n);
                    else Thread.sleep(100);
                }
            } catch (IOException | InterruptedException ignored) {
                // closed
            }
        }, "libbox-tun");
        reader.setDaemon(true);
        reader.start();
    }

    private TunOptions tunOptions(Map<String, Object> in) throws Exception {
        List<RoutePrefix> inet4 = new ArrayList<>();
        List<RoutePrefix> inet6 = new ArrayList<>();
        List<Object> addresses = new ArrayList<>();
        for (String key : new String[]{"address", "inet4_address", "inet6_address"}) {
            Object value = in.get(key);
            if (value instanceof String) addresses.add(value);
            else addresses.addAll(Libbox.list(value));
        }
        for (Object address : addresses) {
            String text = String.valueOf(address);
            int slash = text.indexOf('/');
            if (slash < 0) throw new Exception("parse tun address " + text + ": no prefix length");
            RoutePrefix prefix = new RoutePrefix(text.substring(0, slash), Integer.parseInt(text.substring(slash + 1)));
            (text.contains(":") ? inet6 : inet4).add(prefix);
        }
        Object mtu = in.get("mtu");
        return new TunOptions(inet4, inet6, mtu instanceof Long ? ((Long) mtu).intValue() : 9000,
                Boolean.TRUE.equals(in.get("auto_route")), dnsServer(inet4));
    }

    /**
     * The DNS server the system is given: the host of the dns section's final server (else its
     * first) when that is an IP address, else the address after the TUN's first IPv4 address.
     */
    private String dnsServer(List<RoutePrefix> inet4) {
        Map<String, Object> dns = Libbox.map(config.get("dns"));
        List<Object> servers = Libbox.list(dns.get("servers"));
        Object chosen = servers.isEmpty() ? null : servers.get(0);
        for (Object server : servers) {
            if (Libbox.map(server).get("tag") != null && Libbox.map(server).get("tag").equals(dns.get("final"))) chosen = server;
        }
        String host = String.valueOf(Libbox.map(chosen).get("address"));
        if (host.contains("://")) host = host.substring(host.indexOf("://") + 3);
        host = host.split("/")[0];
        if (host.startsWith("[")) host = host.substring(1, host.indexOf(']'));
        else if (host.indexOf(':') == host.lastIndexOf(':')) host = host.split(":")[0];
        if (Libbox.isIpLiteral(host)) return host;
        if (inet4.isEmpty()) return null;
        String[] parts = inet4.get(0).address().split("\\.");
        long value = 0;
        for (String part : parts) value = value * 256 + Long.parseLong(part);
        value++;
        return (value >> 24 & 255) + "." + (value >> 16 & 255) + "." + (value >> 8 & 255) + "." + (value & 255);
    }
}
