// Stand-in for the standard library's int progression with its bounds as fields, which the first commit uses but does not declare; the standard library's has an internal constructor.
package com.telmetro.astral;

public class IntProgression {
    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // A positive step is empty when first exceeds last, any other step when first is below
        // last: (1, 5, 1) and (5, 1, -1) hold values, while (5, 1, 1) is empty.
        return step > 0 ? first > last : first < last;
    }
}
