/*
 * Three version kinds, each carrying a fixed integer code from 0 to 2, returned by getNumber.
 */
package com.telmetro.astral;

public enum VersionType implements IntValued {
    LANGUAGE_VERSION(0),
    COMPILER_VERSION(1),
    API_VERSION(2);
    
    public final int number;

    @Override
    public final int getNumber() {
        return this.number;
    }

    VersionType(int value) {
        this.number = value;
    }
}
