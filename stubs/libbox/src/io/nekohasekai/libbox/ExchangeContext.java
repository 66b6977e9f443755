// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One DNS question the core hands to the LocalDNSTransport; the transport answers through
 * success (addresses, one per line), rawSuccess (a DNS reply message) or errorCode (an rcode).
 */
public final class ExchangeContext {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Func cancelCallback;
    private volatile String result;
    private volatile byte[] rawResult;
    private volatile int rcode;
    private volatile Exception failure;

    ExchangeContext() {
    }

    public void onCancel(Func callback) {
        cancelCallback = callback;
    }

    public void success(String result) {
        this.result = result;
        done.countDown();
    }

    public void rawSuccess(byte[] result) {
        this.rawResult = result;
        done.countDown();
    }

    public void errorCode(int code) {
        this.rcode = code;
        done.countDown();
    }

    void fail(Exception e) {
        failure = e;
        done.countDown();
    }

    /** Waits for the answer; after timeoutSeconds the exchange is cancelled. */
    String await(String domain, long timeoutSeconds) throws Exception {
        if (!done.await(timeoutSeconds, TimeUnit.SECONDS)) {
            Func callback = cancelCallback;
            if (callback != null) callback.invoke();
            throw new Exception("lookup " + domain + ": timeout");
        }
        if (failure != null) throw new Exception("lookup " + domain + ": " + failure.getMessage(), failure);
        if (rcode != 0) throw new Exception("lookup " + domain + ": rcode " + rcode);
        return rawResult != null ? addresses(rawResult) : result;
    }

    /** A DNS query message (recursion desired) for one name and record type. */
    static byte[] query(String domain, int type) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.writeBytes(new byte[]{0, 1, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : domain.split("\\.")) {
            if (label.isEmpty()) continue;
            out.write(label.length());
            out.writeBytes(label.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        }
        out.writeBytes(new byte[]{0, 0, (byte) type, 0, 1});
        return out.toByteArray();
    }

    /** The A and AAAA addresses in a DNS reply, one per line. */
    private static String addresses(byte[] m) throws Exception {
        int rc = m[3] & 0x0f;
        if (rc != 0) throw new Exception("rcode " + rc);
        int questions = u16(m, 4);
        int answers = u16(m, 6);
        int p = 12;
        for (int i = 0; i < questions; i++) p = skipName(m, p) + 4;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < answers; i++) {
            p = skipName(m, p);
            int type = u16(m, p);
            int length = u16(m, p + 8);
            p += 10;
            if ((type == 1 && length == 4) || (type == 28 && length == 16)) {
                byte[] address = java.util.Arrays.copyOfRange(m, p, p + length);
                if (sb.length() > 0) sb.append('\n');
                sb.append(InetAddress.getByAddress(address).getHostAddress());
            }
            p += length;
        }
        return sb.toString();
    }

    private static int u16(byte[] m, int p) {
        return ((m[p] & 0xff) << 8) | (m[p + 1] & 0xff);
    }

    private static int skipName(byte[] m, int p) {
        while (true) {
            int len = m[p] & 0xff;
            if (len == 0) return p + 1;
            if ((len & 0xc0) == 0xc0) return p + 2;
            p += len + 1;
        }
    }
}
