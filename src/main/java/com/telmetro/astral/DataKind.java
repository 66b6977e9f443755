// Stand-in for a protobuf enum of value kinds, which the first commit uses but does not declare; protobuf is not a dependency of the build.
package com.telmetro.astral;

/**
 * Value kinds keyed by their wire number. forNumber scans every constant for that number,
 * returning null for a number none has, such as 5.
 */
public enum DataKind {
    BYTE(0);

    public final int number;

    DataKind(int number) {
        this.number = number;
    }

    public static DataKind forNumber(int number) {
        for (DataKind kind : values()) {
            if (kind.number == number) {
                return kind;
            }
        }
        return null;
    }
}
