// Stand-in for kotlinx.coroutines' default scheduler, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal; it runs tasks on a plain pool.
package com.telmetro.astral;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

/**
 * An Executor that sends every task to one ThreadPoolExecutor built in the constructor, whether
 * the task comes through execute or dispatchTask.
 */
public class TaskScheduler implements Executor {
    public static AtomicLongFieldUpdater STATE_UPDATER;
    public final ThreadPoolExecutor pool;

    public TaskScheduler(long keepAliveTime, String name, int corePoolSize, int maxPoolSize) {
        // The queue is an unbounded LinkedBlockingQueue, so the pool never grows past
        // corePoolSize. The constructor still throws IllegalArgumentException if maxPoolSize is
        // below corePoolSize. keepAliveTime is read as nanoseconds.
        this.pool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.NANOSECONDS, new LinkedBlockingQueue<>());
    }

    /**
     * Hands the task straight to the pool, exactly as execute does.
     */
    public void dispatchTask(Runnable task, TaskModes mode, boolean tailDispatch) {
        pool.execute(task);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
