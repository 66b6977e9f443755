// Stand-in for the reflection descriptor helpers, which the first commit uses but does not declare.
package com.telmetro.astral;

import java.util.Collection;
import java.util.Collections;

/**
 * Static helpers over descriptors: one lists a member scope's descriptors of one kind, one matches
 * a callable against a module, and flags is static state that any caller can change.
 */
public final class DescriptorUtils {
    public static Collection contributedDescriptors(MemberScope memberScope, DescriptorKind kind, int flags) {
        return Collections.emptyList();
    }

    public static int flags;

    public static boolean matchesClassifier(CallableDescriptor supertype, ModuleDescriptor moduleDescriptor) {
        return false;
    }
}
