// A stand-in for the proxy core's io.nekohasekai.libbox API (its gomobile Java binding), because
// that core is not served here. Only the members the app calls or implements; see Libbox.java.
package io.nekohasekai.libbox;

/**
 * The platform side of a CommandServer. The real one is asked to reload or close the service by
 * command clients; this stand-in's clients send no such command, so it has no members.
 */
public interface CommandServerHandler {
}
