// Stand-in for a holder of coroutine helpers, which the first commit uses but does not declare.
package com.telmetro.astral;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts coroutines from Java for three task types. It adapts each task's run(continuation) into
 * the suspend block that BuildersKt.launch expects, and it can cancel a job's children. Each
 * launch uses the scope's own context when none is given, schedules the block at once with
 * CoroutineStart.DEFAULT, and returns the Job.
 */
public class CoroutineLaunchers {
    /**
     * Runs the restart of the service in the scope; the trailing int is not used.
     */
    public static kotlinx.coroutines.Job launch(CoroutineScope scope, CoroutineContext context, StopServiceCoroutine task, int flags) {
        // The lambda's first argument, the coroutine's scope, is not given to the task. The
        // continuation is passed through so the task can suspend and resume.
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT,
                (s, continuation) -> task.run(continuation));
    }

    /** Starts one latency probe of the node screen in the screen's scope. */
    public static kotlinx.coroutines.Job launchInScope(CoroutineScope scope, CoroutineContext context, NodeProbeTask task) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT,
                (s, continuation) -> task.run(continuation));
    }

    /** Starts the probe of a queued node in the screen's scope. */
    public static kotlinx.coroutines.Job launchInScope(CoroutineScope scope, CoroutineContext context, NodeLatencyTask task) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT,
                (s, continuation) -> task.run(continuation));
    }

    /** Cancels the running children of the job (the probes), leaving the job itself usable. */
    public static void cancelJob(kotlinx.coroutines.Job job) {
        // A null cause gives each child a default CancellationException.
        kotlinx.coroutines.JobKt.cancelChildren(job, (java.util.concurrent.CancellationException) null);
    }
}
