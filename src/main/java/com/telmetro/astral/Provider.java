// Stand-in for a provider interface, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Declares nothing, so implementers need supply no methods.
 */
public interface Provider {
}
