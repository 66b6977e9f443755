/*
 * Gathers into a caller-supplied `LinkedHashSet` the classes, taken from a member scope's
 * classifiers, that have a supertype accepted by `DescriptorUtils.matchesClassifier` for the given
 * module. Nested scopes are searched too when `collectNested` is set. Expected classes are first
 * replaced by whatever the scope resolves under the same name. The set keeps first-insertion order
 * and drops repeats, so a class reached twice appears once.
 */
package com.telmetro.astral;

import java.util.Collection;
import java.util.LinkedHashSet;

public abstract class DescriptorCollector extends ContainerUtils {
    public static final void collectMatchingDescriptors(ModuleDescriptor moduleDescriptor, LinkedHashSet linkedHashSet, MemberScope memberScope, boolean collectNested) {
        for (DeclarationDescriptor declarationDescriptor : (Collection<DeclarationDescriptor>) DescriptorUtils.contributedDescriptors(memberScope, DescriptorKind.CLASSIFIERS, 2)) {
            if (declarationDescriptor instanceof ClassDescriptor) {
                ClassDescriptor classDescriptor = (ClassDescriptor) declarationDescriptor;
                // The scope is looked up by the expected class's name. A class result is used as
                // is, a type alias is unwrapped to its class, and anything else, including null,
                // leaves nothing and the entry is skipped.
                if (classDescriptor.isExpect()) {
                    // resolve the actual declaration behind an expected class
                    Name name = classDescriptor.getName();
                    Intrinsics.checkNotNullExpressionValue("descriptor.name", name);
                    ClassifierDescriptor classifierDescriptor = memberScope.getContributedClassifier(name, LookupLocation.WHEN_GET_ALL_DESCRIPTORS);
                    if (classifierDescriptor instanceof ClassDescriptor) {
                        classDescriptor = (ClassDescriptor) classifierDescriptor;
                    } else if (classifierDescriptor instanceof TypeAliasDescriptor) {
                        classDescriptor = ((TypeAliasDescriptor) classifierDescriptor).getClassDescriptor();
                    } else {
                        classDescriptor = null;
                    }
                }
                if (classDescriptor == null) {
                    continue;
                }
                int flags = DescriptorUtils.flags;
                // One matching supertype is enough to add the class, so the scan stops at the
                // first match.
                for (CallableDescriptor supertype : (Collection<CallableDescriptor>) classDescriptor.getTypeConstructor().getSupertypes()) {
                    if (DescriptorUtils.matchesClassifier(supertype, moduleDescriptor)) {
                        linkedHashSet.add(classDescriptor);
                        break;
                    }
                }
                // Recursion happens whether or not the class itself matched, so nested classes
                // under a non-matching outer class are still collected. For an expected class, it
                // descends into the resolved class's inner scope.
                if (collectNested) {
                    MemberScope innerScope = classDescriptor.getUnsubstitutedInnerClassesScope();
                    Intrinsics.checkNotNullExpressionValue("refinedDescriptor.unsubstitutedInnerClassesScope", innerScope);
                    collectMatchingDescriptors(moduleDescriptor, linkedHashSet, innerScope, collectNested);
                }
            }
        }
    }
}
