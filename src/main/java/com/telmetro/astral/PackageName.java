// Stand-in for a reflection package name, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A dotted package name, where the empty string stands for the root.
 */
public final class PackageName {
    public final String name;

    public PackageName(String name) {
        this.name = name;
    }

    public PackageName child(Name name) {
        // From the root, child c is just c; from a.b, it is a.b.c.
        return new PackageName(isRoot() ? name.asString() : this.name + "." + name.asString());
    }

    public boolean isRoot() {
        return name.isEmpty();
    }

    public PackageName parent() {
        int dot = name.lastIndexOf('.');
        // a.b.c gives a.b, a gives the root, and the root gives itself.
        return new PackageName(dot < 0 ? "" : name.substring(0, dot));
    }
}
