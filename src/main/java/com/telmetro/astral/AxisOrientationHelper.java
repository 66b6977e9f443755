// Stand-in for RecyclerView's orientation helper for one axis (0 horizontal, 1 vertical) under the names the code calls, which the first commit uses but does not declare; it delegates to the library's helper.
package com.telmetro.astral;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapts the library's orientation helper to this package's OrientationHelper, so each query reads
 * one axis of the layout manager with padding and decorations counted.
 */
public class AxisOrientationHelper extends OrientationHelper {
    public final RecyclerView.LayoutManager layoutManager;
    public final androidx.recyclerview.widget.OrientationHelper helper;

    public AxisOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        this.layoutManager = layoutManager;
        this.helper = androidx.recyclerview.widget.OrientationHelper.createOrientationHelper(layoutManager, orientation);
    }

    @Override
    public int getContainerStart() {
        // Where children may start: the start padding.
        return helper.getStartAfterPadding();
    }

    @Override
    public int getContainerSize() {
        // Space between the paddings: the size minus both paddings.
        return helper.getTotalSpace();
    }

    @Override
    public int getViewStart(View view) {
        // The view's start, including its decoration inset and its start margin.
        return helper.getDecoratedStart(view);
    }

    @Override
    public int getViewSize(View view) {
        // The view's length, including decoration insets and margins on both sides.
        return helper.getDecoratedMeasurement(view);
    }
}
