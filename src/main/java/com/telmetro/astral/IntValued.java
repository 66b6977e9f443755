// Stand-in for protobuf's int-valued enum interface, which the first commit uses but does not declare; each of its two names for the value defaults to the other.
package com.telmetro.astral;

/**
 * An implementer must override getValue or getNumber; the other then returns the same number
 * through its default.
 */
public interface IntValued {
    default int getValue() {
        return getNumber();
    }

    default int getNumber() {
        return getValue();
    }
}
