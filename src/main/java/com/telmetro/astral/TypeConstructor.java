// Stand-in for a reflection type constructor, which the first commit uses but does not declare.
package com.telmetro.astral;

import java.util.Collection;

/**
 * Reports a raw, unchecked collection of supertypes and the classifier descriptor behind this
 * type.
 */
public interface TypeConstructor {
    Collection getSupertypes();

    ClassifierDescriptor getDescriptor();
}
