package com.telmetro.astral;

public final class ReceiverNotNullLambda extends LambdaBase implements Configurator {
    public static final ReceiverNotNullLambda NON_NULL_RECEIVER = new ReceiverNotNullLambda(1);

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkArgumentNotNull("$this$null", (ReceiverHolder) obj);
        return null;
    }

    public ReceiverNotNullLambda(int arity) {
        super(arity);
    }
}
