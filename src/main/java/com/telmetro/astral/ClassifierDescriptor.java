// Stand-in for a reflection classifier, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Declares nothing beyond DeclarationDescriptor.
 */
public interface ClassifierDescriptor extends DeclarationDescriptor {
}
