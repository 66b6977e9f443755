// Stand-in for a protobuf generated message, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

public abstract class ProtoMessageLike implements ProtoMessage {
    /**
     * Both builder methods return ProtoMessageOrBuilder, which declares no members, so a caller
     * gets no builder methods without a cast.
     */
    public abstract ProtoMessageOrBuilder newBuilderForType();

    public abstract ProtoMessageOrBuilder toBuilder();

    public abstract boolean isInitialized();

    public abstract void writeTo(CodedOutputStream output);

    public abstract int getSerializedSize();
}
