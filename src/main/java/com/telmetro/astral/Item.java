// Stand-in for a removable linked-list item, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public interface Item {
    /**
     * The only operation: remove, with a boolean result for the caller.
     */
    boolean remove();
}
