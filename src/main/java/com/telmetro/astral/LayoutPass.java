// Stand-in for the constraint solver, which the first commit uses but does not declare; constraintlayout's solver keeps it package-private.
package com.telmetro.astral;

public class LayoutPass {
    /**
     * Always 0, whatever anchor is passed.
     */
    public static int getValue(Object anchor) {
        return 0;
    }

    public void reset() {
    }

    /**
     * Returns at once; its throws clause still forces callers to handle Exception.
     */
    public void solve() throws Exception {
    }
}
