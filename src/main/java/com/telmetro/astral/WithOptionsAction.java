package com.telmetro.astral;

public final class WithOptionsAction extends LambdaBase implements Configurator {
    public static final WithOptionsAction INSTANCE = new WithOptionsAction(1);

    public WithOptionsAction(int arg) {
        super(arg);
    }

    @Override
    public final Object invoke(Object obj) {
        OptionsBuilder options = (OptionsBuilder) obj;
        Intrinsics.r("$this$withOptions", options);
        // The receiver must be an OptionsBuilder or the cast throws; it is marked selected.
        options.setOption(Option.SELECTED);
        return CoroutineSuspend.INSTANCE;
    }
}
