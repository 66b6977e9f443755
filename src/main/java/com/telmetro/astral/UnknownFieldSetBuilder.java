// Stand-in for a protobuf unknown-field set builder, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

public final class UnknownFieldSetBuilder {
    /**
     * Always returns the shared EMPTY instance, so every result is identical under ==.
     */
    public UnknownFieldSet build() {
        return UnknownFieldSet.EMPTY;
    }
}
