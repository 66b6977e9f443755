// Stand-in for a reflection declaration that owns members, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A marker type for a declaration that owns members; it declares none itself.
 */
public interface OwnerDescriptor {
}
