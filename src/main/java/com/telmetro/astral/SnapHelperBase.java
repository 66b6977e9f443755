// Stand-in for RecyclerView's snap helper base, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Declares no members, so subclasses take nothing from it.
 */
public abstract class SnapHelperBase {
}
