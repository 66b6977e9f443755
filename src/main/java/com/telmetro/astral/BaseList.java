// Stand-in for kotlin-reflect's small index-keyed array map, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

public abstract class BaseList<T> implements Iterable<T> {
    /**
     * getSize and get let callers walk the container by index as well as through its iterator.
     */
    public abstract int getSize();

    public abstract T get(int index);

    public abstract void set(int index, T value);
}
