/*
 * A TransientBase built from a ComponentContext, printed as its describe() text with a Transient
 * tag in front.
 */
package com.telmetro.astral;

public final class TransientValue extends TransientBase {
    @Override
    public final String toString() {
        return "{Transient} : " + describe();
    }

    public TransientValue(ComponentContext componentContext) {
        super(componentContext);
    }
}
