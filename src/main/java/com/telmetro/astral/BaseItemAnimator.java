// Stand-in for RecyclerView's item animator base, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import java.util.ArrayList;

public abstract class BaseItemAnimator {
    /**
     * Raw list shared with subclasses; this class never touches it.
     */
    public final ArrayList pendingHolders = new ArrayList();

    /**
     * In RecyclerView's contract, returns true when an animation was queued and
     * runPendingAnimations has to be called later.
     */
    public abstract boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo);

    public abstract void endAnimation(ItemHolder holder);

    public abstract void runPendingAnimations();

    public abstract boolean hasPendingAnimations();

    /**
     * Both dispatch methods are empty, so calling them notifies no one.
     */
    public final void dispatchFinished(ItemHolder holder) {
    }

    public final void dispatchMoveFinished(ItemHolder holder) {
    }
}
