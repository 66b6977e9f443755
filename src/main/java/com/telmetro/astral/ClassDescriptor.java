// Stand-in for a reflection class descriptor, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Combines the classifier and owner roles, and adds a class's name, type constructor, inner-class
 * scope and expect flag.
 */
public interface ClassDescriptor extends ClassifierDescriptor, OwnerDescriptor {
    boolean isExpect();

    Name getName();

    TypeConstructor getTypeConstructor();

    MemberScope getUnsubstitutedInnerClassesScope();
}
