package com.telmetro.astral;

/**
 * Suspend lambda whose body only rethrows a failed result. Otherwise it just produces the unit
 * value.
 */
public final class SuspendingLambda extends SuspendLambdaBase implements TwoArgFunction {
    @Override
    public final CoroutineContinuation create(Object obj, CoroutineContinuation continuation) {
        return new SuspendingLambda(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        RuntimeChecks.throwOnFailure(result);
        return CoroutineSuspend.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance and runs it at once with unit, so it never suspends.
        SuspendingLambda suspendingLambda = (SuspendingLambda) create((CoroutineScopeHandle) scope, (CoroutineContinuation) continuation);
        CoroutineSuspend unit = CoroutineSuspend.INSTANCE;
        suspendingLambda.invokeSuspend(unit);
        return unit;
    }

    public SuspendingLambda(CoroutineContinuation continuation) {
        super(continuation);
    }
}
