// Stand-in for a state flow's state, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public class FactoryState {
    /**
     * Both arguments are discarded; instances carry no dispatcher and no active flag.
     */
    public FactoryState(Object dispatcher, boolean active) {
    }
}
