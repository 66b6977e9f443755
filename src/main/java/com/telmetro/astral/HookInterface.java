// Stand-in for the job whose state a children walk reads, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public interface HookInterface {
    /**
     * Returns the state untyped, so callers cast to the state kind they expect.
     */
    Object currentState();
}
