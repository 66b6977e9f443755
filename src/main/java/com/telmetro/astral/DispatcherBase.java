/*
 * Adapts a TaskScheduler to the coroutine dispatcher API. The constructor builds one scheduler
 * named "DefaultDispatcher" from the keep-alive time and pool sizes, dispatch hands each runnable
 * to it, and the same scheduler also serves as the Executor.
 */
package com.telmetro.astral;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;

public abstract class DispatcherBase extends ExecutorCoroutineDispatcher {
    public final TaskScheduler dispatcher;

    public DispatcherBase(long keepAliveTime, int corePoolSize, int maxPoolSize) {
        this.dispatcher = new TaskScheduler(keepAliveTime, "DefaultDispatcher", corePoolSize, maxPoolSize);
    }

    @Override
    public final void dispatch(CoroutineContext scope, Runnable runnable) {
        TaskScheduler scheduler = this.dispatcher;
        AtomicLongFieldUpdater updater = TaskScheduler.STATE_UPDATER;
        // The coroutine context argument is not consulted, and each task is submitted with
        // TaskModes.NON_BLOCKING and the flag false.
        scheduler.dispatchTask(runnable, TaskModes.NON_BLOCKING, false);
    }

    @Override
    public final Executor getExecutor() {
        return this.dispatcher;
    }
}
