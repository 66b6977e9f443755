/*
 * Builds an Intent aimed at `AstralVpnService`, using the application instance as its context.
 * `invoke` makes a fresh instance for each call and runs the body once with `Unit`.
 */
package com.telmetro.astral;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import android.content.Intent;

import com.telmetro.astral.service.AstralVpnService;

/** The intent that starts AstralVpnService (AppLogger.start). */
public final class StartVpnIntentCoroutine extends SuspendLambdaBase implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartVpnIntentCoroutine(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Intrinsics.throwOnFailure(obj);
        boolean initialized = AngApplication.getInitialized();
        AngApplication instance = AngApplication.instance;
        AngApplication angApplication = instance == null ? null : instance;
        return new Intent(angApplication, AstralVpnService.class);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is only cast, and the new instance keeps just the continuation.
        // Because the body never suspends, the Intent itself is returned directly.
        return ((StartVpnIntentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public StartVpnIntentCoroutine(Continuation continuation) {
        super(continuation);
    }
}
