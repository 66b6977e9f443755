// Stand-in for a reflection synthetic-scope extension, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Has no members; it only names a type.
 */
public interface ScopeExtension {
}
