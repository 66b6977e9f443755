// Stand-in for a reflection descriptor part, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * Marker interface; implementers supply no methods.
 */
public interface Substitutor {
}
