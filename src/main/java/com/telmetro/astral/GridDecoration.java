/*
 * Decoration hook that keeps a MenuOwner callback and, in attachTo, acts only on a RecyclerView
 * whose adapter is a MenuAdapter and whose layout manager is a GridLayoutManager; any other
 * RecyclerView is left untouched.
 */
package com.telmetro.astral;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridDecoration extends RecyclerCanvasHook {
    public final MenuOwner callback;

    public GridDecoration(MenuOwner menuOwner) {
        this.callback = menuOwner;
        ArgChecker.check(null);
        ArgChecker.check(null);
    }

    @Override
    public final void attachTo(RecyclerView recyclerView) {
        // These instanceof checks guard the casts on the next two lines.
        if ((recyclerView.getAdapter() instanceof MenuAdapter) && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            MenuAdapter menuAdapter = (MenuAdapter) recyclerView.getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int i = MenuOwner.defaultSpanCount;
            this.callback.getClass();
            // Always fails here with a NullPointerException.
            throw null;
        }
    }
}
