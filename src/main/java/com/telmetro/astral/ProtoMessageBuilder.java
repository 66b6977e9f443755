// Stand-in for a protobuf message builder, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * Has no members; ProtoMessageBase implements it and internalMergeFrom returns it.
 */
public interface ProtoMessageBuilder {
}
