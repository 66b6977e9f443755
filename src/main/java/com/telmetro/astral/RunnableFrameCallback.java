/*
 * Adapts a Runnable to a Choreographer frame callback: each time the frame fires, the runnable
 * runs, and the frame time is not passed on.
 */
package com.telmetro.astral;

import android.view.Choreographer;

public final class RunnableFrameCallback implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public RunnableFrameCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.runnable.run();
    }
}
