// Stand-in for a reflection member scope, which the first commit uses but does not declare.
package com.telmetro.astral;

public interface MemberScope {
    /**
     * Takes a name and a LookupLocation, such as WHEN_GET_ALL_DESCRIPTORS, and returns a
     * ClassifierDescriptor.
     */
    ClassifierDescriptor getContributedClassifier(Name name, LookupLocation location);
}
