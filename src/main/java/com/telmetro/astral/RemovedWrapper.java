package com.telmetro.astral;

/**
 * Wraps an Item which has been removed.
 */
public final class RemovedWrapper {

    /**
     * The removed Item.
     */
    public final Item item;

    /**
     * Creates a wrapper of the given Item.
     *
     * @param theItem the Item which has been removed.
     */
    public RemovedWrapper(final Item theItem) {
        item = theItem;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        // A null item prints as "Removed[null]"; the item's own toString supplies the rest.
        return "Removed[" + item + "]";
    }
}
