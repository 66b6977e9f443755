/*
 * Wraps a delegate with a fixed mode flag: mode 0 reports disabled and any other mode reports
 * enabled. wrap builds a new wrapper around another delegate with the same setting, turning any
 * nonzero mode into 1.
 */
package com.telmetro.astral;

public final class RoutingModeWrapper extends DelegatingBase {
    public final int mode;

    public RoutingModeWrapper(Delegate delegate, int mode) {
        super(delegate);
        this.mode = mode;
    }


    @Override
    public final boolean isEnabled() {
        switch (mode) {
            case 0:
                return false;
            default:
                return true;
        }
    }
    @Override
    public final Wrapper wrap(Delegate delegate) {
        switch (mode) {
            case 0:
                return new RoutingModeWrapper(delegate, 0);
            default:
                return new RoutingModeWrapper(delegate, 1);
        }
    }
}
