// Stand-in for a protobuf extension registry, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * Empty and final: no fields, no methods, and no subclasses allowed.
 */
public final class ExtensionRegistryLite {
}
