/*
 * Fans adapter change events out to every registered `AdapterDataObserver`. Each notify method
 * walks the inherited `mObservers` list and calls the matching observer callback with its
 * arguments unchanged. With no observers registered, every notify call does nothing.
 */
package com.telmetro.astral;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

public final class AdapterDataObservable extends Observable<AdapterDataObserver> {
    public final boolean hasObservers() {
        return !this.mObservers.isEmpty();
    }

    public final void notifyChanged() {
        AdapterDataObserver adapterDataObserver;
        // The loop runs from the last index down to 0. If an observer unregisters itself during
        // its callback, only entries that were already notified shift down, so no remaining
        // observer is skipped.
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            adapterDataObserver.onChanged();
        }
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            // A move always reports an item count of 1. Moving position 2 to 5, for example,
            // reaches each observer as `onItemRangeMoved(2, 5, 1)`.
            adapterDataObserver.onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    /**
     * `payload` is passed through untouched and may be null. Observers receive exactly the
     * `positionStart` and `itemCount` given here.
     */
    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            adapterDataObserver.onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            adapterDataObserver.onItemRangeInserted(positionStart, itemCount);
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            adapterDataObserver.onItemRangeRemoved(positionStart, itemCount);
        }
    }
}
