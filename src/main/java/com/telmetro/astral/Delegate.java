// Stand-in for a reflection descriptor delegate, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A type without members, held by DelegatingBase and passed to its wrap.
 */
public interface Delegate {
}
