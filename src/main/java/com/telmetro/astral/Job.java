// Stand-in for a coroutine job as its children see it, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public class Job implements ChildJob {
    /**
     * Always answers false, whatever the cause.
     */
    public boolean childCancelled(Throwable cause) {
        return false;
    }

    /**
     * Does nothing when told its parent was cancelled.
     */
    public void parentCancelled(Job parentJob) {
    }
}
