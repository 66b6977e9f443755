package com.telmetro.astral;

/**
 * An element that can be looked up by its key.
 */
public interface Keyed extends ElementContext {
    /**
     * Returns the key this element is looked up by.
     */
    ElementKey getKey();
}
