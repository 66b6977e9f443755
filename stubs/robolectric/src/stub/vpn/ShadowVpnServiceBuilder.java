// A stand-in for the device's VPN interface: a Robolectric shadow of VpnService.Builder, because
// Robolectric does not shadow Builder.establish() and the JVM has no TUN device. It keeps Android's
// checks (setSession and setMtu run Android's code; the String address forms and the app lists are
// checked here, since the JVM lacks Android's InetAddress.parseNumericAddress and Robolectric the
// package service the Builder asks: an app not installed throws NameNotFoundException), records what the builder was given in public fields of the
// last builder used, and establish() returns a real descriptor on a temp file (tunFile), which a
// person or test can write to as if apps sent traffic into the tunnel.
package stub.vpn;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    /** The builder the app used last, and the interface its establish() returned. */
    public static volatile ShadowVpnServiceBuilder last;
    public static volatile ParcelFileDescriptor lastTun;

    @RealObject
    private VpnService.Builder realBuilder;

    public String session;
    public int mtu;
    /** "address/prefix" entries, in call order. */
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> allowedApplications = new ArrayList<>();
    public final List<String> disallowedApplications = new ArrayList<>();
    /** The temp file behind the descriptor establish() returned. */
    public File tunFile;

    @Implementation
    protected VpnService.Builder setSession(String session) {
        Shadow.directlyOn(realBuilder, VpnService.Builder.class, "setSession", ClassParameter.from(String.class, session));
        this.session = session;
        last = this;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        Shadow.directlyOn(realBuilder, VpnService.Builder.class, "setMtu", ClassParameter.from(int.class, mtu));
        this.mtu = mtu;
        last = this;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        realBuilder.addAddress(numeric(address), prefixLength);
        addresses.add(address + "/" + prefixLength);
        last = this;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        realBuilder.addRoute(numeric(address), prefixLength);
        routes.add(address + "/" + prefixLength);
        last = this;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        realBuilder.addDnsServer(numeric(address));
        dnsServers.add(address);
        last = this;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addAllowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        if (!disallowedApplications.isEmpty()) {
            throw new UnsupportedOperationException("addDisallowedApplication already called");
        }
        service().getPackageManager().getApplicationInfo(packageName, 0);
        allowedApplications.add(packageName);
        last = this;
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        if (!allowedApplications.isEmpty()) {
            throw new UnsupportedOperationException("addAllowedApplication already called");
        }
        service().getPackageManager().getApplicationInfo(packageName, 0);
        disallowedApplications.add(packageName);
        last = this;
        return realBuilder;
    }

    /**
     * Android's establish() returns null when the app is not prepared for VPN, and otherwise makes
     * a TUN interface from the builder's settings. This one never returns null and ignores
     * everything recorded. It hands back a regular file, whose reads give end-of-file instead of
     * waiting for packets, and what the app writes lands in the same file a test writes into.
     */
    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        tunFile = File.createTempFile("tun", ".bin");
        tunFile.deleteOnExit();
        ParcelFileDescriptor tun = ParcelFileDescriptor.open(tunFile, ParcelFileDescriptor.MODE_READ_WRITE);
        last = this;
        lastTun = tun;
        return tun;
    }

    /** The VpnService the builder belongs to (Builder is an inner class). */
    private VpnService service() {
        return ReflectionHelpers.getField(realBuilder, "this$0");
    }

    /** Android's InetAddress.parseNumericAddress: an IP literal, never a name lookup. */
    private static InetAddress numeric(String address) {
        if (address != null && (address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":"))) {
            try {
                return InetAddress.getByName(address);
            } catch (UnknownHostException e) {
                // not numeric
            }
        }
        throw new IllegalArgumentException("Not a numeric address: " + address);
    }
}
