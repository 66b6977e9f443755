// Stand-in for the reflection descriptor helpers, which the first commit uses but does not declare.
package com.telmetro.astral;

public final class DescriptorUtils {
    public static int flags;

    public static boolean matchesClassifier(CallableDescriptor supertype, ModuleDescriptor moduleDescriptor) {
        return false;
    }
}
