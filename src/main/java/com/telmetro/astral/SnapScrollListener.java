// Stand-in for the snap helper's scroll listener, which the first commit uses but does not declare.
package com.telmetro.astral;

public class SnapScrollListener {
    /**
     * owner is not stored; instances hold no state.
     */
    public SnapScrollListener(Object owner) {
    }
}
