// Stand-in for a constraint solver container widget, which the first commit uses but does not declare; constraintlayout's solver keeps it package-private.
package com.telmetro.astral;

public class ChainHeadNode extends LayoutNode {
    /**
     * Counts of horizontal and vertical chains; the four edges are untyped and null until set.
     */
    public int horizontalChainCount;
    public int verticalChainCount;
    public Object left;
    public Object top;
    public Object right;
    public Object bottom;
}
