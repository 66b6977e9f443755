// Stand-in for a reflection type projection, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * Describes one type argument: whether it is a star projection, what its type is, and its
 * variance.
 */
public interface TypeProjection {
    boolean isStarProjection();

    ComponentContext getType();

    Variance getProjectionKind();
}
