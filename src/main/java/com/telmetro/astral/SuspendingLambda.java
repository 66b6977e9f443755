/*
 * Implements a suspend lambda whose body only checks its result and returns Unit. invoke builds a
 * new instance bound to the given continuation, calls invokeSuspend on it directly with Unit, and
 * returns Unit.
 */
package com.telmetro.astral;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendingLambda extends SuspendLambdaBase implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SuspendingLambda(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The result goes to Intrinsics.throwOnFailure first, and nothing else is done with it.
        Intrinsics.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SuspendingLambda suspendingLambda = (SuspendingLambda) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        suspendingLambda.invokeSuspend(unit);
        return unit;
    }

    public SuspendingLambda(Continuation continuation) {
        super(continuation);
    }
}
