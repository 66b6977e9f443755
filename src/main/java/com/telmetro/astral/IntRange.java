/*
 * Treats an integer progression as the closed range first..last, where first greater than last
 * means empty.
 */
package com.telmetro.astral;

public final class IntRange extends IntProgression {
    /**
     * first 1 and last 0, so it is empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public final boolean equals(Object other) {
        boolean z;
        if (other instanceof IntRange) {
            // Any two empty ranges are equal whatever their bounds, so 5..2 equals 1..0. Non-empty
            // ranges compare only first and last; step is ignored.
            if (!isEmpty() || !((IntRange) other).isEmpty()) {
                IntProgression intProgression = (IntProgression) other;
                if (intProgression.first == this.first) {
                    if (intProgression.last == this.last) {
                        z = true;
                        return z;
                    }
                }
                z = false;
            } else {
                z = true;
            }
            return z;
        }
        return false;
    }

    /**
     * Checks only the bounds, ignoring step.
     */
    public final boolean contains(int i) {
        return this.first <= i && i <= this.last;
    }

    @Override
    public final int hashCode() {
        // All empty ranges hash to -1 to agree with equals. Example: 2..5 gives 2 * 31 + 5 = 67.
        if (isEmpty()) {
            return -1;
        }
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
