// Stand-in for RecyclerView's view holder, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.view.View;

public class ItemHolder {
    /**
     * Null until assigned; nothing here sets it.
     */
    public View itemView;

    /**
     * Always false, so no holder counts as invalid.
     */
    public boolean isInvalid() {
        return false;
    }
}
