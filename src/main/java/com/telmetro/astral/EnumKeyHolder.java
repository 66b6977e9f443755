/*
 * Pairs a Name, passed to the NamedEntry base, with an enum constant.
 */
package com.telmetro.astral;

public final class EnumKeyHolder extends NamedEntry implements EnumKeyMarker {
    public final Enum enumValue;

    public EnumKeyHolder(Name name, Enum enumValue) {
        super(name);
        this.enumValue = enumValue;
    }
}
