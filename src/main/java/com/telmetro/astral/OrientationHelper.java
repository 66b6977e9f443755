// Stand-in for RecyclerView's orientation helper under the names the code calls, which the first commit uses but does not declare.
package com.telmetro.astral;

import android.view.View;

/**
 * Measures a container and its child views along one axis: where each one starts and how much
 * space it takes.
 */
public abstract class OrientationHelper {
    public abstract int getContainerStart();

    public abstract int getContainerSize();

    public abstract int getViewStart(View view);

    public abstract int getViewSize(View view);
}
