// Stand-in for a nested protobuf message, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * A message with one shared default instance and a parser. isInitialized always returns true, so
 * the message never reports missing required fields.
 */
public class Nested implements ProtoMessage {
    public static final Nested DEFAULT_INSTANCE = new Nested();
    public static final DataParser PARSER = new DataParser(1);

    public boolean isInitialized() {
        return true;
    }
}
