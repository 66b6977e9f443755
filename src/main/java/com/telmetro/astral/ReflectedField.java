// Stand-in for a reflection field getter, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.lang.reflect.Field;

public class ReflectedField {
    /**
     * Public and final: fixed by the constructor and read directly by users of this object.
     */
    public final Field field;

    public ReflectedField(Field field, boolean accessible) {
        this.field = field;
    }
}
