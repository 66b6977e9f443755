/*
 * Invokes a reflected field as a setter: call validates the arguments, then assigns the first one
 * to the field with a null target, which Java reflection accepts only for static fields.
 */
package com.telmetro.astral;

import java.lang.reflect.Field;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

public final class FieldSetter extends FieldAccessBase implements FieldAccessor {
    public FieldSetter(Field field, boolean firstFlag, boolean secondFlag) {
        super(field, firstFlag, secondFlag);
    }

    @Override
    public final Object call(Object[] args) throws IllegalAccessException {
        Intrinsics.checkNotNullParameter("args", args);
        checkArguments(args);
        ((Field) this.field).set(null, ArraysKt.first(args));
        return Unit.INSTANCE;
    }
}
