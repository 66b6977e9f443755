// Stand-in for a scheduled task, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public abstract class ScheduledTask implements Runnable {
    /**
     * Both fields are fixed by the constructor; subclasses still have to supply Runnable's run
     * method.
     */
    public final long delay;
    public final TaskContext logger;

    public ScheduledTask(long delay, TaskContext logger) {
        this.delay = delay;
        this.logger = logger;
    }
}
