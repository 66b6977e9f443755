package com.telmetro.astral;

/**
 * Observer wrapper that reports itself active whatever the lifecycle state is.
 */
public final class AlwaysActiveObserver extends ObserverWrapper {
    public AlwaysActiveObserver(androidx.lifecycle.b serviceLifecycle, ValueObserver configuration) {
        super(serviceLifecycle, configuration);
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
