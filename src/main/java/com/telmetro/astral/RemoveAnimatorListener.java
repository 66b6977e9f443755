/*
 * Watches the animator for one item of a CardItemAnimator. On cancel, it resets the view's
 * translation on each axis that had an offset. On end, it detaches itself from the animator,
 * reports the item finished, removes it from the owner's removeAnimations, and then asks the owner
 * to dispatch completion once nothing is left.
 */
package com.telmetro.astral;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public final CardItemAnimator owner;
    public final ItemHolder item;
    public final int resetX;
    public final View view;
    public final int resetY;
    public final ViewPropertyAnimator animator;

    public RemoveAnimatorListener(CardItemAnimator cardItemAnimator, ItemHolder itemHolder, int i, View view, int i2, ViewPropertyAnimator viewPropertyAnimator) {
        super();
        this.owner = cardItemAnimator;
        this.item = itemHolder;
        this.resetX = i;
        this.view = view;
        this.resetY = i2;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only axes with a nonzero offset are reset, so an axis that never moved keeps its
        // translation.
        if (this.resetX != 0) {
            this.view.setTranslationX(0.0f);
        }
        if (this.resetY != 0) {
            this.view.setTranslationY(0.0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Clearing the listener first stops a later animation on the same animator from calling
        // back into this one.
        this.animator.setListener(null);
        this.owner.dispatchMoveFinished(this.item);
        this.owner.removeAnimations.remove(this.item);
        // The item leaves removeAnimations before the owner's completion check runs.
        this.owner.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.getClass();
    }
}
