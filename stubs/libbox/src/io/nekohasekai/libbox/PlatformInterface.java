// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

/** What the core asks of the platform; the app's services implement it. */
public interface PlatformInterface {
    void autoDetectInterfaceControl(int fd) throws Exception;

    int openTun(TunOptions options) throws Exception;

    int uidByPackageName(String packageName) throws Exception;

    String packageNameByUid(int uid) throws Exception;

    int findConnectionOwner(int ipProtocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) throws Exception;

    boolean usePlatformAutoDetectInterfaceControl();

    boolean useProcFS();

    void writeLog(String message);

    void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;

    void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) throws Exception;

    NetworkInterfaceIterator getInterfaces() throws Exception;

    boolean underNetworkExtension();

    boolean includeAllNetworks();

    void clearDNSCache();

    WIFIState readWIFIState();

    void sendNotification(Notification notification) throws Exception;
}
