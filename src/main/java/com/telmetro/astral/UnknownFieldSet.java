// Stand-in for a protobuf unknown-field set, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * Always empty: size is zero and concat returns the receiver unchanged, so any chain of concats
 * yields the set it started from.
 */
public final class UnknownFieldSet {
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet();

    public int size() {
        return 0;
    }

    public UnknownFieldSet concat(UnknownFieldSet other) {
        return this;
    }
}
