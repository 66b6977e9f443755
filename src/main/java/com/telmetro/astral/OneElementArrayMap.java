// Stand-in for kotlin-reflect's one-entry array map, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.util.Collections;
import java.util.Iterator;

/**
 * A read-only list of size 1 that keeps a single value at one fixed index.
 */
public final class OneElementArrayMap<T> extends BaseList<T> {
    public final int index;
    public final T value;

    public OneElementArrayMap(int index, T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public T get(int index) {
        // Only the stored index yields the value. With index 3 and value "a", get(3) returns "a"
        // and get(0) returns null.
        return index == this.index ? value : null;
    }

    @Override
    public void set(int index, T value) {
        // The list cannot be changed; every set throws.
        throw new IllegalStateException();
    }

    @Override
    public Iterator<T> iterator() {
        // Iteration yields the value exactly once, whatever its index.
        return Collections.singletonList(value).iterator();
    }
}
