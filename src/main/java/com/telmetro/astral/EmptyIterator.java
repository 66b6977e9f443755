// Stand-in for the standard library's empty iterator, which the first commit uses but does not declare; the standard library keeps its own internal.
package com.telmetro.astral;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing: hasNext is always false and next always throws NoSuchElementException,
 * so a loop over it runs zero times.
 */
public final class EmptyIterator implements Iterator {
    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
