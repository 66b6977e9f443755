/*
 * Sets a reflected field on a fixed receiver. call first checks the arguments through
 * checkArguments, then writes the last argument into the field on the stored receiver, and returns
 * Unit.
 */
package com.telmetro.astral;

import java.lang.reflect.Field;
import kotlin.Unit;
import kotlin.collections.ArraysKt;

public final class FieldSetterCall extends FieldCaller implements FieldAccessor {
    public final Object receiver;

    public FieldSetterCall(Field field, boolean flag, Object receiver) {
        super(field, flag, false);
        this.receiver = receiver;
    }

    @Override
    public final Object call(Object[] args) throws IllegalAccessException {
        checkArguments(args);
        Field field = (Field) this.member;
        Object target = this.receiver;
        // Only the last argument is used as the value, and any earlier arguments are ignored.
        Object value = ArraysKt.last(args);
        field.set(target, value);
        return Unit.INSTANCE;
    }
}
