// Stand-in for a reflection type substitution, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * Maps a type constructor to the projection that replaces it; subclasses decide the substitution.
 */
public abstract class ConstructorSubstitution {
    public abstract TypeProjection findTypeParameter(TypeConstructor key);
}
