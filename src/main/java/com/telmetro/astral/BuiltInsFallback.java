/*
 * Supplies one shared descriptor context, marked initialized in the static block, whose built-ins
 * lookup always returns the single BuiltIns.INSTANCE.
 */
package com.telmetro.astral;

public final class BuiltInsFallback extends DescriptorContext {
    public static final BuiltInsFallback instance;

    static {
        BuiltInsFallback fallback = new BuiltInsFallback(new ModuleName("FallbackBuiltIns"));
        fallback.setInitialized(true);
        instance = fallback;
    }

    @Override
    public final BuiltIns getBuiltIns() {
        return BuiltIns.INSTANCE;
    }

    public BuiltInsFallback(ModuleName moduleName) {
        super(moduleName);
    }
}
