// Stand-in for kotlinx.coroutines' task contexts, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * A single-constant enum, so NON_BLOCKING is the only mode a caller can pass.
 */
public enum TaskModes {
    NON_BLOCKING
}
