// Stand-in for a protobuf extendable builder, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

public abstract class ProtoMessageBase extends ProtoBuilderBase implements ProtoMessageBuilder {
    public abstract ProtoMessage build();

    /**
     * Redeclares Object.clone as public and abstract, so every concrete subclass must write its
     * own copy.
     */
    @Override
    public abstract Object clone();

    public abstract ProtoMessageBuilder internalMergeFrom(MessageType messageType);

    /**
     * Reading from the stream may fail with InvalidProtocolBufferException, which every caller has
     * to catch or declare.
     */
    public abstract ProtoBuilderBase mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException;

    public final void mergeExtensionFields(ProtoMessage message) {
    }
}
