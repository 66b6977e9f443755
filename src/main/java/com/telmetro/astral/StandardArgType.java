// Stand-in for the navigation argument types kept in a Bundle, which the first commit uses but does not declare.
package com.telmetro.astral;

public class StandardArgType {
    /**
     * kind and nullableAllowed are dropped; instances keep no state.
     */
    public StandardArgType(int kind, boolean nullableAllowed) {
    }
}
