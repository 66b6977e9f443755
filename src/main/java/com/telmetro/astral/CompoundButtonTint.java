/*
 * Static helpers that read and write a CompoundButton's button tint list and tint blend mode. Each
 * one calls the matching platform method on the given button and passes the argument or result
 * through unchanged, with no state of its own.
 */
package com.telmetro.astral;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;

public abstract class CompoundButtonTint
{
    public static ColorStateList getButtonTintList(final CompoundButton compoundButton) {
        return compoundButton.getButtonTintList();
    }

    public static PorterDuff.Mode getButtonTintMode(final CompoundButton compoundButton) {
        return compoundButton.getButtonTintMode();
    }

    public static void setButtonTintList(final CompoundButton compoundButton, final ColorStateList buttonTintList) {
        compoundButton.setButtonTintList(buttonTintList);
    }

    public static void setButtonTintMode(final CompoundButton compoundButton, final PorterDuff.Mode buttonTintMode) {
        compoundButton.setButtonTintMode(buttonTintMode);
    }
}
