package com.telmetro.astral;

import android.database.Observable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Observers are walked from last to first.
 */
public final class AdapterDataObservable extends Observable<AdapterDataObserver> {
    public final boolean hasObservers() {
        return !this.mObservers.isEmpty();
    }

    /**
     * A full change queues no update ops. It requests a layout only when no ops are already
     * pending.
     */
    public final void notifyChanged() {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            RecyclerView recyclerView = adapterDataObserver.recyclerView;
            recyclerView.i(null);
            recyclerView.n0.f = true;
            recyclerView.V(true);
            if (!recyclerView.k.hasPendingUpdates()) {
                recyclerView.requestLayout();
            }
        }
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            RecyclerView recyclerView = adapterDataObserver.recyclerView;
            recyclerView.i(null);
            RecyclerViewState recyclerViewState = recyclerView.k;
            recyclerViewState.getClass();
            // Moving an item onto its own position queues nothing.
            if (fromPosition != toPosition) {
                ArrayList arrayList = recyclerViewState.pendingUpdates;
                arrayList.add(recyclerViewState.obtainUpdateOp(8, fromPosition, toPosition, null));
                // existingUpdateTypes is a bit set of queued kinds: 1 insert, 2 remove, 4 change,
                // 8 move.
                recyclerViewState.existingUpdateTypes |= 8;
                // The processor is triggered only when the queue goes from empty to one op, so a
                // burst of notifications triggers it once.
                if (arrayList.size() == 1) {
                    adapterDataObserver.triggerUpdateProcessor();
                }
            }
        }
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            RecyclerView recyclerView = adapterDataObserver.recyclerView;
            recyclerView.i(null);
            RecyclerViewState recyclerViewState = recyclerView.k;
            // A count below 1 queues no op.
            if (itemCount < 1) {
                recyclerViewState.getClass();
            } else {
                ArrayList arrayList = recyclerViewState.pendingUpdates;
                // The payload travels with the change op; insert, remove and move ops carry null.
                arrayList.add(recyclerViewState.obtainUpdateOp(4, positionStart, itemCount, payload));
                recyclerViewState.existingUpdateTypes = 4 | recyclerViewState.existingUpdateTypes;
                if (arrayList.size() == 1) {
                    adapterDataObserver.triggerUpdateProcessor();
                }
            }
        }
    }

    public final void notifyItemRangeInserted(int positionStart, int itemCount) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            RecyclerView recyclerView = adapterDataObserver.recyclerView;
            recyclerView.i(null);
            RecyclerViewState recyclerViewState = recyclerView.k;
            // Inserting zero or fewer items is ignored.
            if (itemCount < 1) {
                recyclerViewState.getClass();
            } else {
                ArrayList arrayList = recyclerViewState.pendingUpdates;
                arrayList.add(recyclerViewState.obtainUpdateOp(1, positionStart, itemCount, null));
                recyclerViewState.existingUpdateTypes |= 1;
                if (arrayList.size() == 1) {
                    adapterDataObserver.triggerUpdateProcessor();
                }
            }
        }
    }

    public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
        AdapterDataObserver adapterDataObserver;
        for (int size = this.mObservers.size() - 1; size >= 0; size--) {
            adapterDataObserver = this.mObservers.get(size);
            RecyclerView recyclerView = adapterDataObserver.recyclerView;
            recyclerView.i(null);
            RecyclerViewState recyclerViewState = recyclerView.k;
            // Removing zero or fewer items is ignored.
            if (itemCount < 1) {
                recyclerViewState.getClass();
            } else {
                ArrayList arrayList = recyclerViewState.pendingUpdates;
                arrayList.add(recyclerViewState.obtainUpdateOp(2, positionStart, itemCount, null));
                recyclerViewState.existingUpdateTypes |= 2;
                if (arrayList.size() == 1) {
                    adapterDataObserver.triggerUpdateProcessor();
                }
            }
        }
    }
}
