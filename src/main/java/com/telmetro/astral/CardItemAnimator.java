/*
 * Queues item moves and changes from the RecyclerView as MoveInfo and ChangeInfo records, offsets
 * the views so they first keep their old place, and in runPendingAnimations settles all queued
 * work at once by zeroing translation, restoring alpha and dispatching finished, without starting
 * view animations. prepareAnimation installs a shared interpolator and calls endAnimation, so a
 * holder leaves every list before it is queued again. Callers therefore read a view's translation
 * and alpha before calling prepareAnimation. hasPendingAnimations checks all eleven list fields,
 * and both endAnimation and runPendingAnimations use it to decide whether to go on to the
 * inherited pendingHolders list.
 */
package com.telmetro.astral;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

public final class CardItemAnimator extends BaseItemAnimator {
    /**
     * Static, so every instance shares it; created lazily on the first prepareAnimation call from
     * a fresh ValueAnimator's default interpolator.
     */
    public static TimeInterpolator interpolator;
    public boolean running;
    /**
     * Pending lists hold work queued since the last runPendingAnimations: bare ItemHolders for
     * additions and removals, MoveInfo for moves, ChangeInfo for changes.
     */
    public ArrayList pendingAdditions;
    public ArrayList pendingRemovals;
    public ArrayList pendingMoves;
    public ArrayList pendingChanges;

    /**
     * Batched lists hold inner ArrayLists of the same record kinds; an inner list is dropped from
     * its outer list once it becomes empty.
     */
    public ArrayList additionsLists;
    public ArrayList movesLists;
    public ArrayList changesLists;

    /**
     * Holders whose view animations count as running; cancelAll cancels their
     * ViewPropertyAnimator, and endAnimation removes a holder from each of these lists.
     */
    public ArrayList moveAnimations;
    public ArrayList removeAnimations;
    public ArrayList addAnimations;
    public ArrayList changeAnimations;

    /**
     * Walks back to front, casting each entry to ItemHolder and cancelling its view's animator;
     * entries stay in the list.
     */
    public static void cancelAll(ArrayList list) {
        int index = list.size() - 1;
        while (index >= 0) {
            ((ItemHolder) list.get(index)).itemView.animate().cancel();
            index--;
        }
    }

    /**
     * Start is the pre-layout corner; end is the post-layout corner unless the new holder is
     * invalid, in which case end equals start and nothing shifts. One holder for both sides is
     * handed to animateMove. Otherwise a ChangeInfo is queued and true is returned.
     */
    @Override
    public final boolean animateChange(ItemHolder oldHolder, ItemHolder newHolder, ItemHolderInfo preLayoutInfo, ItemHolderInfo postLayoutInfo) {
        int startLeft;
        int startTop;
        int endLeft;
        int endTop;

        startLeft = preLayoutInfo.left;
        startTop = preLayoutInfo.top;
        if (newHolder.isInvalid()) {
            endLeft = preLayoutInfo.left;
            endTop = preLayoutInfo.top;
        } else {
            endLeft = postLayoutInfo.left;
            endTop = postLayoutInfo.top;
        }
        boolean result;
        if (oldHolder == newHolder) {
            result = animateMove(oldHolder, startLeft, startTop, endLeft, endTop);
        } else {
            View oldView = oldHolder.itemView;
            // Read before prepareAnimation, because prepareAnimation runs endAnimation, which can
            // zero translation and reset alpha; the values are written back right after.
            float translationX = oldView.getTranslationX();
            float translationY = oldView.getTranslationY();
            float alpha = oldView.getAlpha();
            prepareAnimation(oldHolder);
            oldView.setTranslationX(translationX);
            oldView.setTranslationY(translationY);
            oldView.setAlpha(alpha);
            prepareAnimation(newHolder);
            View itemView = newHolder.itemView;
            // Puts the new view where the old one appears. Example: startLeft 100, endLeft 140,
            // old translationX 10 gives -(int)(40 - 10) = -30; the int cast truncates any fraction
            // toward zero.
            itemView.setTranslationX(-(int) (endLeft - startLeft - translationX));
            itemView.setTranslationY(-(int) (endTop - startTop - translationY));
            // The new view starts fully transparent; runPendingAnimations later sets alpha 1
            // through endChangeAnimation.
            itemView.setAlpha(0.0f);
            {
                ArrayList pendingChanges1 = pendingChanges;
                ChangeInfo anim = new ChangeInfo();
                anim.oldHolder = oldHolder;
                anim.newHolder = newHolder;
                anim.fromX = startLeft;
                anim.fromY = startTop;
                anim.toX = endLeft;
                anim.toY = endTop;
                pendingChanges1.add(anim);
            }
            result = true;
        }
        return result;
    }

    /**
     * Cancels the view's animator, then takes the holder out of every list, resetting translation
     * or alpha and dispatching finished for each entry found. It ends with
     * dispatchFinishedWhenDone, so the final check runs once the last holder is gone. A holder
     * found in several lists is dispatched once per list.
     */
    @Override
    public final void endAnimation(ItemHolder holder) {
        View view = holder.itemView;
        view.animate().cancel();
        ArrayList moves = pendingMoves;
        {
            // Every loop here runs from the end toward index 0, so removing by index never shifts
            // an entry that has not yet been visited.
            int list = moves.size() - 1;
            while (list >= 0) {
                MoveInfo fromX = (MoveInfo) moves.get(list);
                if (fromX.holder == holder) {
                    view.setTranslationY(0.0f);
                    view.setTranslationX(0.0f);
                    dispatchFinished(holder);
                    moves.remove(list);
                }
                list--;
            }
        }
        clearAnimationsForList(holder, pendingChanges);
        // ArrayList.remove(Object) returns true only when the holder was present, so alpha is
        // reset and finished is dispatched only for a queued holder.
        if (pendingAdditions.remove(holder)) {
            view.setAlpha(1.0f);
            dispatchFinished(holder);
        }
        if (pendingRemovals.remove(holder)) {
            view.setAlpha(1.0f);
            dispatchFinished(holder);
        }
        {
            // Changes batches are detached through clearAnimationsForList; an inner list is
            // dropped once no records remain in it.
            int index = changesLists.size() - 1;
            ArrayList changesList = changesLists;
            while (index >= 0) {
                ArrayList list = (ArrayList) changesList.get(index);
                clearAnimationsForList(holder, list);
                if (list.isEmpty()) {
                    changesList.remove(index);
                }
                index--;
            }
        }
        {
            int list = movesLists.size() - 1;
            while (list >= 0) {
                ArrayList moveInfo = (ArrayList) movesLists.get(list);
                {
                    int moveInfoIndex = moveInfo.size() - 1;
                    while (moveInfoIndex >= 0) {
                        MoveInfo anim = (MoveInfo) moveInfo.get(moveInfoIndex);
                        // Only the first match in each inner moves list is removed, because the
                        // loop breaks; the outer index still moves on to the next batch.
                        if (anim.holder == holder) {
                            view.setTranslationY(0.0f);
                            view.setTranslationX(0.0f);
                            dispatchFinished(holder);
                            moveInfo.remove(moveInfoIndex);
                            if (moveInfo.isEmpty()) {
                                movesLists.remove(list);
                                break;
                            }
                            break;
                        }
                        moveInfoIndex--;
                    }
                }
                list--;
            }
        }
        {
            int list = additionsLists.size() - 1;
            ArrayList removeInfo = additionsLists;
            while (list >= 0) {
                ArrayList stop = (ArrayList) removeInfo.get(list);
                if (stop.remove(holder)) {
                    view.setAlpha(1.0f);
                    dispatchFinished(holder);
                    if (stop.isEmpty()) {
                        removeInfo.remove(list);
                    }
                }
                list--;
            }
        }
        // The four running lists are cleared of the holder without dispatching; its animator was
        // already cancelled at the start.
        addAnimations.remove(holder);
        moveAnimations.remove(holder);
        changeAnimations.remove(holder);
        removeAnimations.remove(holder);
        dispatchFinishedWhenDone();
    }

    /**
     * Settles the four pending lists first. Moves get translation zeroed, additions are only
     * dispatched, removals get alpha 1, and changes have both sides detached. If no list has
     * entries left, it returns early. Otherwise it settles the batched lists, cancels running
     * animators and handles pendingHolders.
     */
    @Override
    public final void runPendingAnimations() {
        {
            int moveIndex = pendingMoves.size() - 1;
            ArrayList moves = pendingMoves;
            while (moveIndex >= 0) {
                MoveInfo move = (MoveInfo) moves.get(moveIndex);
                View view = move.holder.itemView;
                view.setTranslationY(0.0f);
                view.setTranslationX(0.0f);
                dispatchFinished(move.holder);
                moves.remove(moveIndex);
                moveIndex--;
            }
        }
        {
            // Additions are dispatched without touching alpha, unlike removals below.
            int additionIndex = pendingAdditions.size() - 1;
            ArrayList additions = pendingAdditions;
            while (additionIndex >= 0) {
                dispatchFinished((ItemHolder) additions.get(additionIndex));
                additions.remove(additionIndex);
                additionIndex--;
            }
        }
        {
            int removalIndex = pendingRemovals.size() - 1;
            ArrayList removals = pendingRemovals;
            while (removalIndex >= 0) {
                ItemHolder removal = (ItemHolder) removals.get(removalIndex);
                removal.itemView.setAlpha(1.0f);
                dispatchFinished(removal);
                removals.remove(removalIndex);
                removalIndex--;
            }
        }
        {
            // Change records are not removed one by one; endChangeAnimation only nulls their
            // holders, and the whole list is cleared after the loop.
            int changeIndex = pendingChanges.size() - 1;
            ArrayList changes = pendingChanges;
            while (changeIndex >= 0) {
                ChangeInfo change = (ChangeInfo) changes.get(changeIndex);
                ItemHolder oldHolder = change.oldHolder;
                if (oldHolder != null) {
                    endChangeAnimation(change, oldHolder);
                }
                ItemHolder newHolder = change.newHolder;
                if (newHolder != null) {
                    endChangeAnimation(change, newHolder);
                }
                changeIndex--;
            }
            changes.clear();
        }
        // By this point the four pending lists are empty, so this only continues when batched or
        // running lists still hold entries.
        if (!hasPendingAnimations()) {
            return;
        }
        {
            int index = movesLists.size() - 1;
            ArrayList movesListsIndex = movesLists;
            while (index >= 0) {
                ArrayList moves = (ArrayList) movesListsIndex.get(index);
                {
                    int moveIndex = moves.size() - 1;
                    while (moveIndex >= 0) {
                        MoveInfo move = (MoveInfo) moves.get(moveIndex);
                        View view = move.holder.itemView;
                        view.setTranslationY(0.0f);
                        view.setTranslationX(0.0f);
                        dispatchFinished(move.holder);
                        moves.remove(moveIndex);
                        if (moves.isEmpty()) {
                            movesListsIndex.remove(moves);
                        }
                        moveIndex--;
                    }
                }
                index--;
            }
        }
        {
            int diff = additionsLists.size() - 1;
            ArrayList diffListIndex = additionsLists;
            while (diff >= 0) {
                ArrayList additions = (ArrayList) diffListIndex.get(diff);
                {
                    int additionIndex = additions.size() - 1;
                    while (additionIndex >= 0) {
                        ItemHolder addition = (ItemHolder) additions.get(additionIndex);
                        View view = addition.itemView;
                        view.setAlpha(1.0f);
                        dispatchFinished(addition);
                        additions.remove(additionIndex);
                        if (additions.isEmpty()) {
                            diffListIndex.remove(additions);
                        }
                        additionIndex--;
                    }
                }
                diff--;
            }
        }
        {
            int diff = changesLists.size() - 1;
            ArrayList diffListIndex = changesLists;
            while (diff >= 0) {
                ArrayList changes = (ArrayList) diffListIndex.get(diff);
                {
                    int changeIndex = changes.size() - 1;
                    while (changeIndex >= 0) {
                        ChangeInfo change = (ChangeInfo) changes.get(changeIndex);
                        ItemHolder oldHolder = change.oldHolder;
                        if (oldHolder != null) {
                            endChangeAnimation(change, oldHolder);
                        }
                        ItemHolder newHolder = change.newHolder;
                        if (newHolder != null) {
                            endChangeAnimation(change, newHolder);
                        }
                        if (changes.isEmpty()) {
                            diffListIndex.remove(changes);
                        }
                        changeIndex--;
                    }
                }
                diff--;
            }
        }
        // Cancels view animators but leaves the holders in the running lists.
        cancelAll(addAnimations);
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(changeAnimations);
        ArrayList pendingHolders = this.pendingHolders;
        if (pendingHolders.size() > 0) {
            FinishedListenerCast.castListener(pendingHolders.get(0));
            throw null;
        }
        pendingHolders.clear();
    }

    /**
     * True as soon as any of the eleven lists is non-empty; the order of the checks matters only
     * for short-circuiting.
     */
    @Override
    public final boolean hasPendingAnimations() {
        boolean result;
        if (!pendingRemovals.isEmpty()) {
            result = true;
        } else if (!pendingChanges.isEmpty()) {
            result = true;
        } else if (!pendingMoves.isEmpty()) {
            result = true;
        } else if (!pendingAdditions.isEmpty()) {
            result = true;
        } else if (!removeAnimations.isEmpty()) {
            result = true;
        } else if (!addAnimations.isEmpty()) {
            result = true;
        } else if (!moveAnimations.isEmpty()) {
            result = true;
        } else if (!changeAnimations.isEmpty()) {
            result = true;
        } else if (!movesLists.isEmpty()) {
            result = true;
        } else if (!additionsLists.isEmpty()) {
            result = true;
        } else {
            result = !changesLists.isEmpty();
        }
        return result;
    }

    /**
     * Returns false, after dispatching finished, when the view is already at the target. Otherwise
     * it offsets the view back toward its start, queues a MoveInfo and returns true.
     */
    public final boolean animateMove(ItemHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // The current translation is added before prepareAnimation can reset it. Example: fromX
        // 50, translationX 5.7 gives left 55, since the cast truncates the translation to 5.
        int left = (int) holder.itemView.getTranslationX() + fromX;
        int top = (int) holder.itemView.getTranslationY() + fromY;

        prepareAnimation(holder);
        // Example continued: toX 80 gives deltaX 25, so the view is set to translationX -25 and
        // still appears at 55.
        int deltaX = toX - left;
        int deltaY = toY - top;
        if (deltaX == 0 && deltaY == 0) {
            dispatchFinished(holder);
            return false;
        }
        // Only a non-zero axis is written; the other axis keeps whatever prepareAnimation left on
        // it.
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        ArrayList pendingMoves1 = pendingMoves;
        MoveInfo anim = new MoveInfo();
        anim.holder = holder;
        anim.fromX = left;
        anim.fromY = top;
        anim.toX = toX;
        anim.toY = toY;
        pendingMoves1.add(anim);
        return true;
    }

    /**
     * Does nothing while any of the eleven lists still holds an entry; only then does it turn to
     * the inherited pendingHolders list.
     */
    public final void dispatchFinishedWhenDone() {
        ArrayList pendingHolders;
        if (!hasPendingAnimations()) {
            pendingHolders = this.pendingHolders;
            if (pendingHolders.size() > 0) {
                FinishedListenerCast.castListener(pendingHolders.get(0));
                throw null;
            }
            pendingHolders.clear();
        }
    }

    /**
     * Detaches the holder from each ChangeInfo and removes a record only when both of its sides
     * are now null; iterating backward keeps the removals from skipping records.
     */
    public final void clearAnimationsForList(ItemHolder holder, ArrayList list) {
        int index = list.size() - 1;
        while (index >= 0) {
            ChangeInfo changeInfo = (ChangeInfo) list.get(index);
            if (endChangeAnimation(changeInfo, holder) && changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                list.remove(changeInfo);
            }
            index--;
        }
    }

    /**
     * Returns false and leaves the view alone when the holder is on neither side. Otherwise it
     * nulls that side, resets alpha to 1 and translation to 0, and dispatches finished.
     */
    public final boolean endChangeAnimation(ChangeInfo changeInfo, ItemHolder holder) {
        boolean result;
        // The new side is checked first, so each call nulls at most one side.
        if (changeInfo.newHolder == holder) {
            changeInfo.newHolder = null;
            result = true;
        } else if (changeInfo.oldHolder == holder) {
            changeInfo.oldHolder = null;
            result = true;
        } else {
            result = false;
        }
        if (!result) {
            return false;
        }
        View view = holder.itemView;
        view.setAlpha(1.0f);
        view = holder.itemView;
        view.setTranslationY(0.0f);
        view.setTranslationX(0.0f);
        dispatchFinished(holder);
        return true;
    }

    /**
     * Runs endAnimation after setting the interpolator, so any queued or running work for this
     * holder is settled before new offsets are applied.
     */
    public final void prepareAnimation(ItemHolder holder) {
        if (interpolator == null) {
            interpolator = new android.animation.ValueAnimator().getInterpolator();
        }
        holder.itemView.animate().setInterpolator(interpolator);
        endAnimation(holder);
    }
}
