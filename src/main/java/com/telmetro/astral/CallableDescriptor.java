// Stand-in for a reflection callable, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * No members; it only marks a type.
 */
public interface CallableDescriptor {
}
