// Stand-in for a protobuf sub-message builder, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

public class ProtoStringListBuilder {
    public void merge(ProtoStringList other) {
    }

    /**
     * Always returns the shared ProtoStringList.EMPTY, so every result is the same object by
     * reference.
     */
    public ProtoStringList buildPartial() {
        return ProtoStringList.EMPTY;
    }
}
