// Stand-in for a coroutine job's list node, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public abstract class JobNode extends LinkedNode implements JobHandle {
    /**
     * Null until assigned; JobNode sets no job itself.
     */
    public Job job;

    /**
     * Subclasses define both the node's reaction to a value and how a child is cancelled.
     */
    public abstract Object invoke(Object value);

    public abstract void cancelChild(Throwable cause);
}
