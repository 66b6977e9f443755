package com.telmetro.astral;

import kotlin.coroutines.CoroutineContext;

/**
 * An element that can be looked up by its key.
 */
public interface Keyed extends CoroutineContext.Element {
    /**
     * Returns the key this element is looked up by.
     */
    CoroutineContext.Key getKey();
}
