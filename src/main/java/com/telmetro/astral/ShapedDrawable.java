// Stand-in for material's shape drawable with its state exposed, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import com.google.android.material.shape.MaterialShapeDrawable;

public class ShapedDrawable extends MaterialShapeDrawable {
    /**
     * Each drawable gets its own ShapeState, separate from the stroke MaterialShapeDrawable draws
     * with.
     */
    public final ShapeState drawableState = new ShapeState();

    /**
     * Widens the protected Drawable.onStateChange to public and returns the parent's answer
     * unchanged.
     */
    @Override
    public boolean onStateChange(int[] state) {
        return super.onStateChange(state);
    }
}
