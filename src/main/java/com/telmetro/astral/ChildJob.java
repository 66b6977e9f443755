// Stand-in for a coroutine child job, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * Declares nothing; it only serves as a type.
 */
public interface ChildJob {
}
