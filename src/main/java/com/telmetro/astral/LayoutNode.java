// Stand-in for a constraint solver widget, which the first commit uses but does not declare; constraintlayout's solver keeps it package-private.
package com.telmetro.astral;

public class LayoutNode {
    public LayoutNode parent;
    public int horizontalGroup;
    public int verticalGroup;
    /**
     * Label only; nothing here reads it.
     */
    public String debugName;

    /**
     * Does nothing, whatever the pass or optimize flag, so no node joins a solve.
     */
    public void addToPass(LayoutPass layoutPass, boolean optimize) {
    }
}
