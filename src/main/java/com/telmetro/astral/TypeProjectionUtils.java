// Stand-in for the reflection type projection helpers, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

public final class TypeProjectionUtils {
    /**
     * Returns null for every argument, so callers must handle a null projection before using it.
     */
    public static TypeProjection projectionOf(TypeParameterDescriptor typeParameter) {
        return null;
    }
}
