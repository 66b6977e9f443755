// Stand-in for a protobuf message parser, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * A parser built for one kind number. Its parsePartialFrom reads a message from a CodedInputStream
 * and may throw InvalidProtocolBufferException.
 */
public class DataParser {
    public DataParser(int kind) {
    }

    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return null;
    }
}
