// Stand-in for the reflection descriptor kind filters, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Descriptor kinds used to filter a scope; CLASSIFIERS is the only one.
 */
public enum DescriptorKind {
    CLASSIFIERS
}
