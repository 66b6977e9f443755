/*
 * Three-state enum whose constants map to 0, 1 and 2 through getValue, with TRUE as 0.
 */
package com.telmetro.astral;

public enum TriState implements IntValued {
    TRUE(0),
    FALSE(1),
    NULL(2);
    
    public final int value;

    private TriState(int i) {
        this.value = i;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
