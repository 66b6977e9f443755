package com.telmetro.astral;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import android.content.Intent;

import com.telmetro.astral.service.AstralVpnService;

public final class StartVpnIntentCoroutine extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartVpnIntentCoroutine(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Intrinsics.throwOnFailure(obj);
        boolean initialized = AngApplication.initialized;
        AngApplication instance = AngApplication.instance;
        AngApplication angApplication = instance == null ? null : instance;
        return new Intent(angApplication, AstralVpnService.class);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a new instance, so invocations share no state.
        return ((StartVpnIntentCoroutine) create((AppCoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public StartVpnIntentCoroutine(Continuation continuation) {
        super(continuation);
    }
}
