// Stand-in for a reflection module descriptor, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * An abstract module descriptor built from a ModuleName. Subclasses must supply getBuiltIns, while
 * the other members have bodies here and need no override.
 */
public abstract class DescriptorContext {
    public DescriptorContext(ModuleName moduleName) {
    }

    public static void reportNull(int index) {
    }

    public void setInitialized(boolean initialized) {
    }

    public Delegate getPrimitiveType(PrimitiveKind kind) {
        return null;
    }

    public abstract BuiltIns getBuiltIns();
}
