// Stand-in for a protobuf message of outbound settings, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

public class ByteStringValue implements ProtoMessage, MessageType {
    /**
     * Built with a null builder, which the constructor ignores, so every field keeps its zero or
     * null default.
     */
    public static final ByteStringValue DEFAULT_INSTANCE = new ByteStringValue(null);
    public static final DataParser PARSER = new DataParser(0);
    public int bitField_;
    public int serverPort_;
    public int alterId_;
    public ProtoStringList transport_;
    public int tag_;
    public ProtoStringList tls_;
    public int multiplex_;
    /**
     * Starts as the EMPTY set rather than null.
     */
    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;

    public ByteStringValue(ProtoBuilderBase builder) {
    }

    public boolean isInitialized() {
        // Always true, so a check for required fields never fails.
        return true;
    }
}
