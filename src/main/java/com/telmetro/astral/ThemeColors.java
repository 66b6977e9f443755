/*
 * Holds a base color, an accent color and a level, and derives a lighter accent when the accent
 * given equals the base.
 */
package com.telmetro.astral;

import android.graphics.Color;

public final class ThemeColors {
    public final int accentColor;
    public final int baseColor;
    public final int level;

    public ThemeColors(int baseColor, int accentColor, int level) {
        this.baseColor = baseColor;
        // Without a distinct accent, blend the base color 15% toward white
        if (accentColor == baseColor) {
            // Each channel c becomes c*0.85+38.25 (38.25 is 0.15*255), then truncated: 0 gives 38
            // and 255 stays 255. Alpha is included, so an alpha of 128 becomes 147.
            accentColor = Color.argb((int) (Color.alpha(baseColor) * 0.85f + 38.25f), (int) (Color.red(baseColor) * 0.85f + 38.25f), (int) (Color.green(baseColor) * 0.85f + 38.25f), (int) (Color.blue(baseColor) * 0.85f + 38.25f));
        }
        this.accentColor = accentColor;
        this.level = level;
    }
}
