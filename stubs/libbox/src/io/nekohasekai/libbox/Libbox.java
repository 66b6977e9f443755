// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. It is plain Java with only the members the app calls or
// implements. It checks a config as the core does before it starts (JSON, with trailing commas
// accepted; outbounds present; every outbound named by a group, a route rule, the route's final
// or a DNS server defined), opens the TUN interface through the PlatformInterface, reports the
// traffic it counts to command clients, and resolves the outbounds' server names through the
// registered LocalDNSTransport. It moves no packets.
package io.nekohasekai.libbox;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Libbox {
    public static final int CommandStatus = 1;

    static volatile LocalDNSTransport localDNSTransport;
    private static final AtomicInteger refnums = new AtomicInteger();

    private Libbox() {
    }

    /** Base-1000 size text: "0 B", "999 B", "1.2 kB", "83 MB". */
    public static String formatBytes(long length) {
        if (length < 10) return length + " B";
        String[] units = {"B", "kB", "MB", "GB", "TB", "PB", "EB"};
        int e = (int) Math.floor(Math.log(length) / Math.log(1000));
        double value = Math.floor(length / Math.pow(1000, e) * 10 + 0.5) / 10;
        return String.format(Locale.ROOT, value < 10 ? "%.1f %s" : "%.0f %s", value, units[e]);
    }

    /** The platform's DNS; null unregisters it. */
    public static void registerLocalDNSTransport(LocalDNSTransport transport) {
        localDNSTransport = transport;
    }

    /** Checks the config; throws with the core's kind of message when it would refuse it. */
    public static BoxService newService(String configContent, PlatformInterface platformInterface) throws Exception {
        Object root = Json.parse(configContent);
        if (!(root instanceof Map)) throw new Exception("decode config: not a JSON object");
        Map<String, Object> config = map(root);
        List<Object> outbounds = list(config.get("outbounds"));
        if (outbounds.isEmpty()) throw new Exception("missing outbounds");
        Set<String> tags = new HashSet<>();
        for (Object outbound : outbounds) {
            tags.add(String.valueOf(map(outbound).get("tag")));
        }
        for (Object outbound : outbounds) {
            Map<String, Object> group = map(outbound);
            Object type = group.get("type");
            if (!"selector".equals(type) && !"urltest".equals(type)) continue;
            String name = "outbound/" + type + "[" + group.get("tag") + "]";
            List<Object> members = list(group.get("outbounds"));
            if (members.isEmpty()) throw new Exception("initialize " + name + ": missing tags");
            for (Object member : members) {
                if (!tags.contains(String.valueOf(member))) throw new Exception("initialize " + name + ": outbound not found: " + member);
            }
            Object selected = group.get("default");
            if (selected != null && !members.contains(selected)) throw new Exception("initialize " + name + ": default outbound not found: " + selected);
        }
        Map<String, Object> route = map(config.get("route"));
        List<Object> rules = list(route.get("rules"));
        for (int i = 0; i < rules.size(); i++) {
            Object target = map(rules.get(i)).get("outbound");
            if (target != null && !tags.contains(String.valueOf(target))) throw new Exception("initialize rule[" + i + "]: outbound not found: " + target);
        }
        Object routeFinal = route.get("final");
        if (routeFinal != null && !tags.contains(String.valueOf(routeFinal))) throw new Exception("default outbound not found: " + routeFinal);
        List<Object> servers = list(map(config.get("dns")).get("servers"));
        for (int i = 0; i < servers.size(); i++) {
            Object detour = map(servers.get(i)).get("detour");
            if (detour != null && !tags.contains(String.valueOf(detour))) throw new Exception("initialize dns/server[" + i + "]: outbound not found: " + detour);
        }
        return new BoxService(config, platformInterface);
    }

    /** maxLines is the log buffer length of the real server; this one keeps no log. */
    public static CommandServer newCommandServer(CommandServerHandler handler, int maxLines) {
        // The handler argument is dropped here, while the core's server keeps it and calls it for
        // its clients' commands.
        return new CommandServer();
    }

    public static CommandClient newCommandClient(CommandClientHandler handler, CommandClientOptions options) {
        return new CommandClient(handler, options);
    }

    static int nextRefnum() {
        return refnums.incrementAndGet();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Collections.emptyMap();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : Collections.emptyList();
    }

    static boolean isIpLiteral(String host) {
        return host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":");
    }
}
