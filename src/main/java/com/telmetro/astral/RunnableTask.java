/*
 * Adapts a Runnable into a ScheduledTask with a delay and TaskContext; run delegates to it, and
 * toString shows the runnable's class, hex address, delay and context.
 */
package com.telmetro.astral;

public final class RunnableTask extends ScheduledTask {
    public final Runnable task;

    public RunnableTask(Runnable runnable, long delay, TaskContext logger) {
        super(delay, logger);
        this.task = runnable;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } finally {
            // Sits in finally, so it executes even when the task throws.
            this.logger.getClass();
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Task[");
        Runnable runnable = this.task;
        sb.append(runnable.getClass().getSimpleName());
        sb.append('@');
        sb.append(ContainerUtils.hexAddress(runnable));
        sb.append(", ");
        sb.append(this.delay);
        sb.append(", ");
        TaskContext appLogger = this.logger;
        sb.append(appLogger);
        sb.append(']');
        return sb.toString();
    }
}
