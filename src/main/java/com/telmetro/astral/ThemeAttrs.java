/*
 * Holds two static int arrays of attribute ids, one of two entries and one of seven.
 */
package com.telmetro.astral;

public abstract class ThemeAttrs {
    public static final int[] containerAttrs = {2130969167, 2130969557};
    public static final int[] childLayoutAttrs = {16842931, 2130969180, 2130969181, 2130969182, 2130969227, 2130969236, 2130969237};
}
