/*
 * Stands for a list with no elements: size is 0, get returns null for any index rather than
 * throwing, set always throws, and iteration is given a fresh EmptyIterator.
 */
package com.telmetro.astral;

import java.util.Iterator;

public final class EmptyList extends BaseList {
    public static final EmptyList INSTANCE = new EmptyList();

    @Override
    public final int getSize() {
        return 0;
    }

    @Override
    public final Object get(int index) {
        return null;
    }

    @Override
    public final void set(int index, Object value) {
        Void bindingContext = (Void) value;
        throw new IllegalStateException();
    }

    @Override
    public final Iterator iterator() {
        return new EmptyIterator();
    }
}
