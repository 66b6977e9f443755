/*
 * Adds no behavior of its own: it passes the field and the accessible flag to `ReflectedField` and
 * exposes the result as a `FieldAccessor`.
 */
package com.telmetro.astral;

import java.lang.reflect.Field;

public final class ReflectedFieldAccessor extends ReflectedField implements FieldAccessor {
    public ReflectedFieldAccessor(Field field, boolean accessible) {
        super(field, accessible);
    }
}
