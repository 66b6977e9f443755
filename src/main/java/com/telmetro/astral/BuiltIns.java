// Stand-in for the reflection built-ins set, which the first commit uses but does not declare.
package com.telmetro.astral;

public class BuiltIns {
    /**
     * The one shared instance; the class has no state.
     */
    public static final BuiltIns INSTANCE = new BuiltIns();
}
