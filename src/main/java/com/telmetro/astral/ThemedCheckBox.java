/*
 * A checkbox that can tint its box from the current Material theme instead of a fixed color.
 * setUseMaterialThemeColors installs or clears a four-state tint list, which is built once from
 * theme attributes and cached. onAttachedToWindow reapplies it when the flag is on but no tint is
 * present.
 */
package com.telmetro.astral;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatCheckBox;
import com.google.android.material.color.MaterialColors;

public final class ThemedCheckBox extends AppCompatCheckBox {
    /**
     * Each row pairs the enabled and checked states, and a negated attribute matches when that
     * state is absent. The row order must line up with the colors array built below.
     */
    public static final int[][] STATE_COLORS = {new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public ColorStateList materialThemeColorsTintList;
    public boolean useMaterialThemeColors;

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and cached, so theme colors are read once per view.
        if (this.materialThemeColorsTintList == null) {
            int[] colors = new int[4];
            int colorControlActivated = MaterialColors.getColor(this,
                    R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this,
                    R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this,
                    R.attr.colorSurface);
            // Each color is blended over colorSurface. Enabled-checked uses the full activated
            // color, enabled-unchecked uses onSurface at 54% alpha, and both disabled states use
            // onSurface at 38%.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated,
                    1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface,
                    0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface,
                    0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialThemeColorsTintList = new ColorStateList(STATE_COLORS, colors);
        }
        return this.materialThemeColorsTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies only when the flag is set and no tint has been set otherwise, so an explicit
        // tint is kept.
        if (this.useMaterialThemeColors && CompoundButtonTint.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonTint.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Passing null removes the tint list.
            CompoundButtonTint.setButtonTintList(this, null);
        }
    }

}
