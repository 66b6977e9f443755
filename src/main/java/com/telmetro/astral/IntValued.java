// Stand-in for protobuf's int-valued enum interface; its two names for the value each default to the other.
package com.telmetro.astral;

public interface IntValued {
    default int getValue() {
        return getNumber();
    }

    default int getNumber() {
        return getValue();
    }
}
