/*
 * A job node tying a child job to the job that owns this node: invoking it with a Throwable cause
 * calls the child's parentCancelled with that owning job, and childCancelled forwards a child's
 * cancellation to the owning job.
 */
package com.telmetro.astral;

import kotlin.Unit;

public final class ChildJobHandler extends JobNode implements ExceptionPredicate {
    public final ChildJob childHandle;

    public ChildJobHandler(Job job) {
        this.childHandle = job;
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        Job job = this.job;
        if (job == null) {
            job = null;
        }
        return job.childCancelled(cause);
    }

    @Override
    public final Object invoke(Object value) {
        cancelChild((Throwable) value);
        return Unit.INSTANCE;
    }

    @Override
    public final void cancelChild(Throwable cause) {
        Job job = this.job;
        if (job == null) {
            job = null;
        }
        ((Job) this.childHandle).parentCancelled(job);
    }
}
