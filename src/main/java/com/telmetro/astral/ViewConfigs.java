/*
 * Static pass-throughs that read the scaled hover slop and the menu-shortcuts-with-keyboard flag
 * from a given ViewConfiguration.
 */
package com.telmetro.astral;

import android.view.ViewConfiguration;

public abstract class ViewConfigs
{
    public static int getHoverSlop(final ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHoverSlop();
    }

    public static boolean showsMenuShortcuts(final ViewConfiguration viewConfiguration) {
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }
}
