// Stand-in for a scheduled coroutine task's context, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * Holds no fields and declares no members, so every instance carries no data.
 */
public class TaskContext {
}
