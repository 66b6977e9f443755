// Stand-in for a reflection field caller, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.lang.reflect.Field;

public abstract class FieldAccessBase {
    public final Field field;

    /**
     * Only field is kept; requiresInstance and isBound are read by nothing here.
     */
    public FieldAccessBase(Field field, boolean requiresInstance, boolean isBound) {
        this.field = field;
    }

    /**
     * Accepts any arguments and returns without a check.
     */
    public final void checkArguments(Object[] args) {
    }

    /**
     * Subclasses do the access; reflection's IllegalAccessException reaches the caller.
     */
    public abstract Object call(Object[] args) throws IllegalAccessException;
}
