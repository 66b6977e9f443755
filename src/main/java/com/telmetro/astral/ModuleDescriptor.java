// Stand-in for a reflection module, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A marker type for a module declaration; it declares no members.
 */
public interface ModuleDescriptor {
}
