// Stand-in for a reflection type alias, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A ClassifierDescriptor that can also hand out a ClassDescriptor through getClassDescriptor.
 */
public interface TypeAliasDescriptor extends ClassifierDescriptor {
    ClassDescriptor getClassDescriptor();
}
