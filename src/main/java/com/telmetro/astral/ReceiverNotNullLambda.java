/*
 * A single shared one-argument function that requires a non-null `ReceiverHolder` and always
 * returns null.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ReceiverNotNullLambda extends Lambda implements Function1 {
    public static final ReceiverNotNullLambda NON_NULL_RECEIVER = new ReceiverNotNullLambda(1);

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast before the check, so a non-null value that is not a
        // `ReceiverHolder` fails with `ClassCastException`. The name "$this$null" is only the
        // label handed to the check.
        Intrinsics.checkNotNullParameter("$this$null", (ReceiverHolder) obj);
        return null;
    }

    public ReceiverNotNullLambda(int arity) {
        super(arity);
    }
}
