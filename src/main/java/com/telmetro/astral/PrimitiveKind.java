// Stand-in for the reflection primitive type kinds, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * Kinds of primitive type; BOOLEAN is the only one listed.
 */
public enum PrimitiveKind {
    BOOLEAN
}
