package com.telmetro.astral;

public final class RangeState {

    public boolean hasValue;

    public int startValue;

    public int endValue;

    public int rawStart;

    public int rawEnd;

    public int startPadding;

    public int endPadding;

    /**
     * Whether the layout is RTL.
     */
    public boolean isRtl;

    /**
     * Stores the raw start and end and updates the resolved sides.
     *
     * @param start The start value, or {@link Integer#MIN_VALUE} to leave it unchanged.
     * @param end   The end value, or {@link Integer#MIN_VALUE} to leave it unchanged.
     */
    public final void setRawRange(final int start, final int end) {
        // Raw values are stored as given, even Integer.MIN_VALUE, and hasValue becomes true even
        // when both sides are left unchanged.
        rawStart = start;
        rawEnd = end;
        hasValue = true;
        // In RTL the start and end sides are swapped.
        if (isRtl) {
            // isRtl must be set before this call; changing it later does not re-resolve the sides.
            if (end != Integer.MIN_VALUE) {
                startValue = end;
            }
            if (start != Integer.MIN_VALUE) {
                endValue = start;
            }
        } else {
            if (start != Integer.MIN_VALUE) {
                startValue = start;
            }
            if (end != Integer.MIN_VALUE) {
                endValue = end;
            }
        }
    }
}
