// Stand-in for a menu grid's RecyclerView adapter, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A marker interface: it declares nothing, so any class can implement it.
 */
public interface MenuAdapter {
}
