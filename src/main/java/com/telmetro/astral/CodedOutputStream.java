// Stand-in for protobuf's wire-format writer, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

import java.io.IOException;

/**
 * Declares a writer of protobuf's wire format. The static compute sizes give the bytes a tag,
 * enum, int32, zigzag sint64 or nested message takes, so a message's length is known before any of
 * it is written. The instance methods emit those same pieces in order: tagged fields, untagged
 * zigzag and fixed-width values, nested messages, unknown fields and raw varints. newInstance
 * wraps an UnknownFieldSetBuilder with a buffer of the given size, and flush pushes what the
 * buffer still holds.
 */
public abstract class CodedOutputStream {
    public static CodedOutputStream newInstance(UnknownFieldSetBuilder output, int bufferSize) {
        return null;
    }

    public static int computeTagSize(int fieldNumber) {
        return 0;
    }

    public static int computeEnumSize(int fieldNumber, int value) {
        return 0;
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return 0;
    }

    public static int computeSInt64SizeNoTag(long value) {
        return 0;
    }

    public static int computeMessageSize(int fieldNumber, ProtoMessage value) {
        return 0;
    }

    public abstract void writeTag(int fieldNumber, int wireType);

    public abstract void writeEnum(int fieldNumber, int value);

    public abstract void writeInt32(int fieldNumber, int value);

    public abstract void writeSInt64NoTag(long value);

    public abstract void writeFixed32NoTag(int value);

    public abstract void writeFixed64NoTag(long value);

    public abstract void writeMessage(int fieldNumber, ProtoMessage value);

    public abstract void writeUnknownFields(UnknownFieldSet unknownFields);

    public abstract void writeRawVarint32(int value);

    public abstract void flush() throws IOException;
}
