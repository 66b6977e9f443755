// Stand-in for a reflection bound field caller, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.lang.reflect.Field;

public abstract class FieldCaller {
    public final Field member;

    /**
     * Only member is stored; the two flags go unused by this class.
     */
    public FieldCaller(Field member, boolean requiresInstance, boolean isBound) {
        this.member = member;
    }

    /**
     * Returns without inspecting args, whatever their count or values.
     */
    public final void checkArguments(Object[] args) {
    }

    /**
     * Subclasses perform the access; IllegalAccessException propagates.
     */
    public abstract Object call(Object[] args) throws IllegalAccessException;
}
