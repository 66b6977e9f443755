// Stand-in for LiveData's observer wrapper, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Wraps a LiveData observer; each subclass decides through isActive whether its observer is
 * currently active.
 */
public abstract class ObserverWrapper {
    public ObserverWrapper(LiveData liveData, Observer observer) {
    }

    public abstract boolean isActive();
}
