// Stand-in for a protobuf builder base, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

public class ProtoBuilderBase {
    /**
     * Starts as the shared UnknownFieldSet.EMPTY; the field is public and not final, so any holder
     * may replace it.
     */
    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;
}
