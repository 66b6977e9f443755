// Stand-in for a menu grid's owner, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A span count shared by all menu grids through one static field, which is 0 until set.
 */
public class MenuOwner {
    public static int defaultSpanCount;
}
