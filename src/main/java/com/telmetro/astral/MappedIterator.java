/*
 * Lazily applies the sequence's transform to each element of the base iterator, one element per
 * next call; hasNext delegates directly.
 */
package com.telmetro.astral;

import java.util.Iterator;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class MappedIterator implements Iterator, KMappedMarker {
    public final Iterator iterator;
    public final MappedSequence source;

    public MappedIterator(MappedSequence sequence) {
        this.source = sequence;
        this.iterator = sequence.base.iterator();
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    public final Object next() {
        MappedSequence mappedSequence = this.source;
        return mappedSequence.transform.invoke(this.iterator.next());
    }

    /**
     * Removal always throws, keeping the view read-only.
     */
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
