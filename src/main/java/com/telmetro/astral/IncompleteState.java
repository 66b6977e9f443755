// Stand-in for a job state that is not complete, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public interface IncompleteState {
    /**
     * A new LinkedHead's next is itself, so an empty list is the head alone.
     */
    LinkedHead nodeList();
}
