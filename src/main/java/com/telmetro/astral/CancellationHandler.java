// Stand-in for a coroutine cancellation handler, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public abstract class CancellationHandler {
    /**
     * onCancel takes the cause as is; invoke takes it untyped and returns a value, for callers
     * that use the handler as a function.
     */
    public abstract void onCancel(Throwable cause);

    public abstract Object invoke(Object cause);
}
