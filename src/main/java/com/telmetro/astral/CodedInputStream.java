// Stand-in for protobuf's wire-format reader, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

import java.io.IOException;

/**
 * Declares a reader of protobuf's wire format. readTag gives the next field's tag. The typed reads
 * decode that field's value either as a varint (readInt32, readInt64) or as four or eight fixed
 * bytes. readMessage hands a nested message to a DataParser, and skipField passes over a field the
 * caller does not consume.
 */
public abstract class CodedInputStream {
    public abstract int readTag() throws IOException;

    public abstract int readInt32() throws IOException;

    public abstract long readInt64() throws IOException;

    public abstract int readFixed32() throws IOException;

    public abstract long readFixed64() throws IOException;

    public abstract Object readMessage(DataParser parser, ExtensionRegistryLite extensionRegistry) throws IOException;

    public abstract boolean skipField(int tag, CodedOutputStream output) throws IOException;
}
