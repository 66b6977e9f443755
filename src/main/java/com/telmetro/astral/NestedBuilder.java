// Stand-in for a nested protobuf message's builder, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * A builder for Nested, created with a kind number. build returns the shared
 * Nested.DEFAULT_INSTANCE.
 */
public class NestedBuilder {
    public NestedBuilder(int kind) {
    }

    public void mergeFrom(Nested other) {
    }

    public Nested build() {
        return Nested.DEFAULT_INSTANCE;
    }
}
