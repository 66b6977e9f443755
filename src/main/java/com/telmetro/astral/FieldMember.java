/*
 * Wraps a reflected Field so MemberBase code can get it back as a java.lang.reflect.Member; the
 * constructor checks the field argument first.
 */
package com.telmetro.astral;

import java.lang.reflect.Field;
import java.lang.reflect.Member;

public final class FieldMember extends MemberBase {
    public final Field field;

    public FieldMember(Field field) {
        Intrinsics.checkNotNullParameter("member", field);
        this.field = field;
    }

    @Override
    public final Member getMember() {
        return this.field;
    }
}
