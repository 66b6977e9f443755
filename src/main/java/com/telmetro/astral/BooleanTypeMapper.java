/*
 * A shared one-argument function that takes a DescriptorContext and returns the delegate that
 * context gives for the BOOLEAN primitive kind.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BooleanTypeMapper extends Lambda implements Function1 {
    /**
     * The arity 1 passed to Lambda matches the single parameter that invoke takes.
     */
    public static final BooleanTypeMapper INSTANCE = new BooleanTypeMapper(1);

    public BooleanTypeMapper(int arity) {
        super(arity);
    }

    @Override // com.telmetro.astral.Configurator
    public final Object invoke(Object obj) {
        DescriptorContext descriptorContext = (DescriptorContext) obj;
        Intrinsics.checkNotNullParameter("$this$null", descriptorContext);
        Delegate delegate = descriptorContext.getPrimitiveType(PrimitiveKind.BOOLEAN);
        // A null lookup calls reportNull with code 63 and then throw null raises a
        // NullPointerException, so invoke never returns null.
        if (delegate == null) {
            DescriptorContext.reportNull(63);
            throw null;
        }
        return delegate;
    }
}
