// Stand-in for an int-backed value base, which the first commit uses but does not declare.
package com.telmetro.astral;

public class IntValueBase {
    public final int value;

    /**
     * Holds the given int unchanged; value never changes after construction.
     */
    public IntValueBase(int value) {
        this.value = value;
    }
}
