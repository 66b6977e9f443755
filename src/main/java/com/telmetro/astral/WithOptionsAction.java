/*
 * A stateless function object, used through its shared INSTANCE. Given an OptionsBuilder receiver,
 * it sets Option.SELECTED on it and returns Unit.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class WithOptionsAction extends Lambda implements Function1 {
    /**
     * The argument 1 is the function's arity, a single parameter.
     */
    public static final WithOptionsAction INSTANCE = new WithOptionsAction(1);

    public WithOptionsAction(int arg) {
        super(arg);
    }

    @Override
    public final Object invoke(Object obj) {
        OptionsBuilder options = (OptionsBuilder) obj;
        Intrinsics.checkNotNullParameter("$this$withOptions", options);
        options.setOption(Option.SELECTED);
        return Unit.INSTANCE;
    }
}
