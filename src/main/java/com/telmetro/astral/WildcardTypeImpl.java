/*
 * Implements reflection's WildcardType with at most one upper and one lower bound. A null upper
 * bound reads as Object, and a null lower bound as none. Equality and hashing go through the bound
 * arrays, so an instance equals any WildcardType with the same bounds.
 */
package com.telmetro.astral;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Arrays;

public final class WildcardTypeImpl implements WildcardType, Type {

    /**
     * Both bounds are null, which reads as ? with upper bound Object.
     */
    public static final WildcardTypeImpl UNBOUNDED = new WildcardTypeImpl(null, null);

    public final Type lowerBound;

    public final Type upperBound;

    /**
     * The first argument is the upper bound and the second is the lower bound.
     */
    public WildcardTypeImpl(Type type, Type type2) {
        this.upperBound = type;
        this.lowerBound = type2;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WildcardType) && Arrays.equals(getUpperBounds(), ((WildcardType) obj).getUpperBounds()) && Arrays.equals(getLowerBounds(), ((WildcardType) obj).getLowerBounds());
    }

    @Override
    public final Type[] getLowerBounds() {
        Type lowerBound = this.lowerBound;
        return lowerBound == null ? new Type[0] : new Type[]{lowerBound};
    }

    @Override
    public final String getTypeName() {
        String typeName;
        Type lowerBound = this.lowerBound;
        if (lowerBound != null) {
            typeName = "? super " + lowerBound.getTypeName();
        } else {
            // A lower bound takes precedence. Otherwise, a missing or Object upper bound gives ?,
            // and Number gives ? extends java.lang.Number.
            typeName = (this.upperBound == null || Intrinsics.areEqual(this.upperBound, Object.class)) ? "?" : "? extends " + this.upperBound.getTypeName();
        }
        return typeName;
    }

    @Override
    public final Type[] getUpperBounds() {
        Type type = this.upperBound;
        if (type == null) {
            type = Object.class;
        }
        return new Type[]{type};
    }

    @Override
    public final int hashCode() {
        // Hashes the same arrays that equals compares, so equal wildcards hash alike.
        return Arrays.hashCode(getUpperBounds()) ^ Arrays.hashCode(getLowerBounds());
    }

    @Override
    public final String toString() {
        return getTypeName();
    }
}
