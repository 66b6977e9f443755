// Stand-in for the iterator a sequence builder yields into, which the first commit uses but does not declare; the standard library keeps its own internal.
package com.telmetro.astral;

import kotlin.coroutines.Continuation;

/**
 * A plain mutable holder of the next value, an int state, and the continuation to resume; it has
 * no logic.
 */
public class YieldingIterator {
    public Object nextValue;
    public int state;
    public Continuation nextStep;
}
