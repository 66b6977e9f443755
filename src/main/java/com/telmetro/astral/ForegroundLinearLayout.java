/*
 * LinearLayout base that applies a foreground drawable from XML attributes when the app targets
 * below API 23, and otherwise leaves drawing, layout and drawable state to the platform. Its
 * overrides are final and mostly just call super.
 */
package com.telmetro.astral;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ForegroundLinearLayout extends LinearLayout {
    public ForegroundLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        new Rect();
        // Only targets below 23 read the attribute here; newer targets get no foreground from this
        // constructor.
        if (context.getApplicationInfo().targetSdkVersion < 23) {
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{16843017});
            Drawable drawable = obtainStyledAttributes.getDrawable(0);
            if (drawable != null) {
                setForeground(drawable);
            }
            // recycle hands the TypedArray back to the framework, so it comes after getDrawable
            // has used it.
            obtainStyledAttributes.recycle();
        }
    }

    @Override // android.view.View
    public final void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override // android.view.View
    public final void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override // android.view.View
    public final boolean hasOverlappingRendering() {
        // Returning false lets the view apply alpha without an offscreen layer.
        return false;
    }

    @Override // android.view.View
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override // android.view.View
    public final boolean verifyDrawable(Drawable drawable) {
        // A null drawable is also accepted as belonging to this view.
        return super.verifyDrawable(drawable) || drawable == null;
    }
}
