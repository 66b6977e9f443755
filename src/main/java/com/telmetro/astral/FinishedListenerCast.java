// Stand-in for the cast check of a finished-listener, which the first commit uses but does not declare.
package com.telmetro.astral;

public final class FinishedListenerCast {
    /**
     * Neither checks nor keeps its argument; any value, null included, passes.
     */
    public static void castListener(Object listener) {
    }
}
