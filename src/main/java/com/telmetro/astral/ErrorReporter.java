package com.telmetro.astral;

public class ErrorReporter extends TaskBase {
    public ErrorReporter(Scope scope, boolean executeNow, boolean collectTimings) {
        super(scope, executeNow, collectTimings);
    }

    /**
     * Every error is passed to handleException and then always reported as handled.
     */
    @Override
    public final boolean reportError(Throwable th) {
        ColorUtils.handleException(this.context, th);
        return true;
    }
}
