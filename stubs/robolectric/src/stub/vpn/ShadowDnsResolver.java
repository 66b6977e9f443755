/*
 * A stand-in for the device's DNS resolver (android.net.DnsResolver), which Robolectric does not
 * shadow: it answers the app's name lookups and raw DNS queries from this machine's own resolver
 * (InetAddress, so the hosts file's names), as A and AAAA records; an unknown name is NXDOMAIN.
 */
package stub.vpn;

import android.net.DnsResolver;
import android.net.Network;
import android.os.CancellationSignal;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DnsResolver.class)
public class ShadowDnsResolver {
    private static final int TYPE_A = 1;
    private static final int TYPE_AAAA = 28;
    private static final int NXDOMAIN = 3;

    /**
     * All three methods here ignore the network, the flags and the CancellationSignal, so a
     * cancelled query still calls back, unlike Android's DnsResolver.
     */
    @Implementation
    protected void query(Network network, String domain, int flags, Executor executor, CancellationSignal signal,
            DnsResolver.Callback<? super List<InetAddress>> callback) {
        List<InetAddress> answer = resolve(domain, 0);
        executor.execute(() -> callback.onAnswer(answer, answer.isEmpty() ? NXDOMAIN : 0));
    }

    @Implementation
    protected void query(Network network, String domain, int nsType, int flags, Executor executor, CancellationSignal signal,
            DnsResolver.Callback<? super List<InetAddress>> callback) {
        List<InetAddress> answer = resolve(domain, nsType);
        executor.execute(() -> callback.onAnswer(answer, answer.isEmpty() ? NXDOMAIN : 0));
    }

    /** Answers a DNS query message with a reply message for its first question. */
    @Implementation
    protected void rawQuery(Network network, byte[] query, int flags, Executor executor, CancellationSignal signal,
            DnsResolver.Callback<? super byte[]> callback) {
        StringBuilder name = new StringBuilder();
        int p = 12;
        while (query[p] != 0) {
            int length = query[p];
            if (name.length() > 0) name.append('.');
            name.append(new String(query, p + 1, length, java.nio.charset.StandardCharsets.US_ASCII));
            p += length + 1;
        }
        int questionEnd = p + 5;
        int type = ((query[p + 1] & 0xff) << 8) | (query[p + 2] & 0xff);
        List<InetAddress> answer = resolve(name.toString(), type);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(query[0]);
        reply.write(query[1]);
        reply.write(0x81);
        reply.write(answer.isEmpty() ? 0x80 | NXDOMAIN : 0x80);
        reply.writeBytes(new byte[]{0, 1, 0, (byte) answer.size(), 0, 0, 0, 0});
        reply.write(query, 12, questionEnd - 12);
        for (InetAddress address : answer) {
            byte[] data = address.getAddress();
            int recordType = data.length == 4 ? TYPE_A : TYPE_AAAA;
            // Every record gets a fixed TTL of 60 seconds.
            reply.writeBytes(new byte[]{(byte) 0xc0, 12, 0, (byte) recordType, 0, 1, 0, 0, 0, 60, 0, (byte) data.length});
            reply.writeBytes(data);
        }
        int rcode = answer.isEmpty() ? NXDOMAIN : 0;
        executor.execute(() -> callback.onAnswer(reply.toByteArray(), rcode));
    }

    /**
     * A name that exists but has no address of the asked type also comes back empty, so it gets
     * NXDOMAIN where real DNS answers rcode 0 with no records.
     */
    private static List<InetAddress> resolve(String domain, int type) {
        List<InetAddress> found = new ArrayList<>();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                boolean four = address instanceof Inet4Address;
                if (type == 0 || (type == TYPE_A && four) || (type == TYPE_AAAA && address instanceof Inet6Address)) found.add(address);
            }
        } catch (java.net.UnknownHostException e) {
            // NXDOMAIN
        }
        return found;
    }
}
