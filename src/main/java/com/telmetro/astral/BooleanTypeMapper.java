package com.telmetro.astral;

/**
 * Shared single-argument instance that supplies the boolean primitive delegate.
 */
public final class BooleanTypeMapper extends LambdaBase implements Configurator {
    public static final BooleanTypeMapper INSTANCE = new BooleanTypeMapper(1);

    public BooleanTypeMapper(int arity) {
        super(arity);
    }

    @Override // com.telmetro.astral.Configurator
    public final Object invoke(Object obj) {
        DescriptorContext descriptorContext = (DescriptorContext) obj;
        NullChecks.checkNotNullParameter("$this$null", descriptorContext);
        Delegate delegate = descriptorContext.getPrimitiveType(PrimitiveKind.BOOLEAN);
        // A missing delegate is reported and then thrown, so callers never receive null.
        if (delegate == null) {
            DescriptorContext.reportNull(63);
            throw null;
        }
        return delegate;
    }
}
