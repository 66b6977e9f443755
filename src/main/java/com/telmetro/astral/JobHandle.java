// Stand-in for a coroutine job handle, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * A marker type with no methods; JobNode implements it.
 */
public interface JobHandle {
}
