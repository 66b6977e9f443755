// Stand-in for a constraint solver measured-widget record, which the first commit uses but does not declare; constraintlayout's solver keeps it package-private.
package com.telmetro.astral;

public class ChainLink {
    /**
     * All four arguments are dropped; an instance keeps no state.
     */
    public ChainLink(ConstraintChain chain, LayoutNode node, LayoutPass layoutPass, int orientation) {
    }
}
