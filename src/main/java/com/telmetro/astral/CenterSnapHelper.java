/*
 * Scrolls a RecyclerView so that the child nearest the middle of the viewport ends up centred.
 * snapToCenter picks the axis, findCenterView finds the closest attached child, and
 * calculateDistance turns that child's offset into x and y scroll amounts through
 * distanceToCenter. The axis helpers are cached in fields and rebuilt when a different layout
 * manager is passed. recyclerView must be set, or snapToCenter does nothing.
 */
package com.telmetro.astral;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CenterSnapHelper extends SnapHelperBase {
    public AxisOrientationHelper horizontalHelper;
    public final SnapScrollListener scrollListener = new SnapScrollListener(this);

    public RecyclerView recyclerView;
    public AxisOrientationHelper verticalHelper;

    /**
     * Returns null when no children are attached. Otherwise it returns the child whose centre has
     * the smallest absolute gap to the container centre along the helper's axis. The strict
     * less-than keeps the first child when two are tied.
     */
    public static View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        View view = null;
        View closestView = null;
        int minDistance = Integer.MAX_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return view;
        }
        int containerStart = helper.getContainerStart();
        int containerCenter = (helper.getContainerSize() / 2 + containerStart);
        for (int index = 0; index < childCount; index++) {
            View child = layoutManager.getChildAt(index);
            int childStart = helper.getViewStart(child);
            int distance = Math.abs((helper.getViewSize(child) / 2 + childStart) - containerCenter);
            if (distance < minDistance) {
                closestView = child;
                minDistance = distance;
            }
        }
        return closestView;
    }

    /**
     * Gives the signed offset of the view's centre from the container centre. Example: container
     * start 0 and size 1000 give a centre of 500; a view starting at 380 with size 200 has centre
     * 480, so the result is -20. Integer division rounds odd sizes down.
     */
    public static int distanceToCenter(View view, OrientationHelper helper) {
        int viewStart = helper.getViewStart(view);
        int viewCenter = helper.getViewSize(view) / 2 + viewStart;
        int containerStart = helper.getContainerStart();
        return viewCenter - (helper.getContainerSize() / 2 + containerStart);
    }

    public final int[] calculateDistance(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] distances = new int[2];
        // An axis the layout manager cannot scroll gets 0, so the snap never moves along it.
        if (layoutManager.canScrollHorizontally()) {
            distances[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
        } else {
            distances[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            distances[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
        } else {
            distances[1] = 0;
        }
        return distances;
    }

    public final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // The cached helper is reused only while it belongs to the same layout manager; a new
        // manager forces a fresh helper.
        if (this.horizontalHelper == null || this.horizontalHelper.layoutManager != layoutManager) {
            this.horizontalHelper = new AxisOrientationHelper(layoutManager, 0);
        }
        return this.horizontalHelper;
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null || this.verticalHelper.layoutManager != layoutManager) {
            this.verticalHelper = new AxisOrientationHelper(layoutManager, 1);
        }
        return this.verticalHelper;
    }

    public final void snapToCenter() {
        if (this.recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View view = null;
                // A layout that scrolls vertically is measured on the vertical axis even if it can
                // also scroll horizontally.
                if (layoutManager.canScrollVertically()) {
                    view = findCenterView(layoutManager, getVerticalHelper(layoutManager));
                } else if (layoutManager.canScrollHorizontally()) {
                    view = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
                }
                if (view != null) {
                    int[] calculateDistance = calculateDistance(layoutManager, view);
                    int snapX = calculateDistance[0];
                    int snapY = calculateDistance[1];
                    // Skips scrolling when the chosen child is already centred on both axes.
                    if (snapX != 0 || snapY != 0) {
                        this.recyclerView.smoothScrollBy(snapX, snapY);
                    }
                }
            }
        }
    }
}
