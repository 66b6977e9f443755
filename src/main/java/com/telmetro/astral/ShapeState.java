// Stand-in for material's shape drawable state, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import android.content.res.ColorStateList;

/**
 * Two public fields that start as 0 and null; nothing here applies them to drawing.
 */
public class ShapeState {
    public float strokeWidth;
    public ColorStateList strokeColor;
}
