// Stand-in for the date picker's style of one day, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

/**
 * Groups the look of one day cell: its shape, background, stroke width and color, text color and
 * insets, all open to direct access.
 */
public class DayItemStyle {
    public Object shapeModel;
    public Object backgroundColor;
    public float strokeWidth;
    public Object strokeColor;
    public Object textColor;
    public Object insets;
}
