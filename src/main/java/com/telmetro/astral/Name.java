// Stand-in for a reflection name, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * An immutable name string. identifier wraps the text unchanged, and asString returns it
 * unchanged.
 */
public final class Name {
    public final String name;

    public Name(String name) {
        this.name = name;
    }

    public static Name identifier(String name) {
        return new Name(name);
    }

    public String asString() {
        return name;
    }
}
