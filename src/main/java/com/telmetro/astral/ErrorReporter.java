/*
 * A coroutine whose job failures go to handleCoroutineException with its own context; returning
 * true reports the exception as handled.
 */
package com.telmetro.astral;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

public class ErrorReporter extends AbstractCoroutine {
    public ErrorReporter(CoroutineContext scope, boolean executeNow, boolean collectTimings) {
        super(scope, executeNow, collectTimings);
    }

    @Override
    public final boolean handleJobException(Throwable th) {
        CoroutineExceptionHandlerKt.handleCoroutineException(getContext(), th);
        return true;
    }
}
