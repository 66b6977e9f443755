// Stand-in for protobuf's parse failure, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

import java.io.IOException;

/**
 * An IOException, so handlers for I/O failures catch it too.
 */
public class InvalidProtocolBufferException extends IOException {
    /**
     * Null until a caller assigns the partly read message after construction.
     */
    public ProtoMessage unfinishedMessage;

    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
