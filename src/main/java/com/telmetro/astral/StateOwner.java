// Stand-in for a state flow's owner, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * Marker interface with no methods for implementers to supply.
 */
public interface StateOwner {
}
