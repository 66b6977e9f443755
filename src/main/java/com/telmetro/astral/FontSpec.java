/*
 * Holds either a Typeface with style 0, or from the int constructor a style with a null typeface.
 */
package com.telmetro.astral;

import android.graphics.Typeface;

public final class FontSpec {
    public final Typeface typeface;
    public final int style;

    public FontSpec(int i) {
        this.typeface = null;
        this.style = i;
    }

    public FontSpec(Typeface typeface) {
        this.typeface = typeface;
        this.style = 0;
    }
}
