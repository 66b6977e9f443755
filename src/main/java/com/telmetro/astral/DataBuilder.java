// Stand-in for a protobuf message's builder, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * A message builder, created fresh by each newBuilder call and typed as a ProtoMessageOrBuilder so
 * it can be read where a message or its builder is expected.
 */
public class DataBuilder implements ProtoMessageOrBuilder {
    public static DataBuilder newBuilder() {
        return new DataBuilder();
    }

    public void mergeFrom(DataMessage other) {
    }
}
