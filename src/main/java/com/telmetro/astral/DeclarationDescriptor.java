// Stand-in for a reflection declaration, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Declares no members, so values of it are only passed and stored.
 */
public interface DeclarationDescriptor {
}
