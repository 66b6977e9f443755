// Stand-in for a resolver interface, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Has no members; it only names a type.
 */
public interface Resolver {
}
