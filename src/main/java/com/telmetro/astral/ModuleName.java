// Stand-in for a reflection module name, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Wraps a module's name in an immutable field; equals is not overridden, so two instances compare
 * by reference.
 */
public final class ModuleName {
    public final String name;

    public ModuleName(String name) {
        this.name = name;
    }
}
