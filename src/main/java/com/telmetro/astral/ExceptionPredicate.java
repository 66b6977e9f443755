/*
 * Extends JobHandle with childCancelled, which takes a cancellation cause and returns a boolean.
 */
package com.telmetro.astral;

public interface ExceptionPredicate extends JobHandle {
    boolean childCancelled(Throwable cause);
}
