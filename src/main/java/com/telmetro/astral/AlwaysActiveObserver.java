/*
 * Wraps a LiveData observer so that it counts as active at all times: isActive returns true
 * regardless of any lifecycle state.
 */
package com.telmetro.astral;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public final class AlwaysActiveObserver extends ObserverWrapper {
    public AlwaysActiveObserver(LiveData serviceLifecycle, Observer configuration) {
        super(serviceLifecycle, configuration);
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
