// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

/** A notification the core asks the platform to show (sendNotification). */
public final class Notification {
    private final String identifier;
    private final String title;
    private final String subtitle;
    private final String body;

    public Notification(String identifier, String title, String subtitle, String body) {
        this.identifier = identifier;
        this.title = title;
        this.subtitle = subtitle;
        this.body = body;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }
}
