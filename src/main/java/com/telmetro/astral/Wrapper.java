// Stand-in for a wrapper, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A marker interface; it declares no members for implementers to provide.
 */
public interface Wrapper {
}
