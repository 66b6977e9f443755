// Stand-in for a reflection type renderer, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * Turns a type or a type parameter into display text; each implementation chooses the format.
 */
public interface TypeRenderer {
    String renderType(ComponentContext type);

    String renderTypeParameter(TypeParameter typeParameter);
}
