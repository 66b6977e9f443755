// Stand-in for a reflection named value, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * Pairs an entry with its Name, fixed at construction; the constructor does not reject null.
 */
public class NamedEntry {
    public final Name name;

    public NamedEntry(Name name) {
        this.name = name;
    }
}
