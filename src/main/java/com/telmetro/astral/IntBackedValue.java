/*
 * Concrete IntValueBase that only forwards its int to the base constructor.
 */
package com.telmetro.astral;

public final class IntBackedValue extends IntValueBase {

    public IntBackedValue(int i) {
        super(i);
    }
}
