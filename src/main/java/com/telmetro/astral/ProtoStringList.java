// Stand-in for a protobuf sub-message, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

public class ProtoStringList {
    /**
     * One shared instance, the same object that ProtoStringListBuilder.buildPartial returns.
     */
    public static final ProtoStringList EMPTY = new ProtoStringList();

    /**
     * Each call makes a new ProtoStringListBuilder.
     */
    public static ProtoStringListBuilder newBuilder(ProtoStringList prototype) {
        return new ProtoStringListBuilder();
    }
}
