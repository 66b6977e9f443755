/*
 * Groups layout nodes into a chain for one direction and measures it. linkWith merges this chain's
 * nodes into every chain in the list whose groupId equals linkedGroupId, and removes this chain
 * from the list when it has no nodes. applyChainTo performs that merge and retags each node's
 * group. measureChain loads the head and nodes into a LayoutPass, applies chains when the head has
 * any in that direction, solves, records one ChainLink per node and returns the head's extent.
 */
package com.telmetro.astral;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConstraintChain {
    public static int nextId = 0;
    public ArrayList chainLinks;
    public int direction;
    public int groupId;
    public ArrayList nodes;
    public int linkedGroupId;

    public final void linkWith(ArrayList composeNodes) {
        int size = nodes.size();
        // A linkedGroupId of -1 means no link target, and an empty chain never merges.
        if (this.linkedGroupId != -1 && size > 0) {
            for (int index = 0; index < composeNodes.size(); index++) {
                ConstraintChain constraintChain = (ConstraintChain) composeNodes.get(index);
                if (this.linkedGroupId != constraintChain.groupId) {
                    continue;
                } else {
                    applyChainTo(this.direction, constraintChain);
                }
            }
        }
        if (size == 0) {
            composeNodes.remove(this);
        }
    }

    /**
     * what 0 measures head.left to head.right and 1 head.top to head.bottom; left 10 and right 250
     * return 240. The head is the parent of the first node.
     */
    public final int measureChain(LayoutPass layoutPass, int what) {
        ArrayList nodes = this.nodes;
        int count = nodes.size();
        if (count == 0) {
            return 0;
        } else {
            ChainHeadNode head = (ChainHeadNode) ((LayoutNode) nodes.get(0)).parent;
            layoutPass.reset();
            head.addToPass(layoutPass, false);

            for (int index = 0; index < nodes.size(); ++index) {
                ((LayoutNode) nodes.get(index)).addToPass(layoutPass, false);
            }

            if (what == 0 && head.horizontalChainCount > 0) {
                ContainerUtils.applyChains(head, layoutPass, nodes, 0);
            }

            if (what == 1 && head.verticalChainCount > 0) {
                ContainerUtils.applyChains(head, layoutPass, nodes, 1);
            }

            // A solver failure is printed and swallowed, so the extent is read from whatever
            // values the pass holds.
            try {
                layoutPass.solve();
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.chainLinks = new ArrayList();

            for (int index = 0; index < nodes.size(); ++index) {
                LayoutNode node = (LayoutNode) nodes.get(index);
                ChainLink link = new ChainLink(this, node, layoutPass, what);
                this.chainLinks.add(link);
            }

            int start;
            int end;
            if (what == 0) {
                start = LayoutPass.getValue(head.left);
                end = LayoutPass.getValue(head.right);
                // The pass is reset after reading, as it was before filling, so each measurement
                // starts from an empty pass.
                layoutPass.reset();
            } else {
                start = LayoutPass.getValue(head.top);
                end = LayoutPass.getValue(head.bottom);
                layoutPass.reset();
            }

            return end - start;
        }
    }

    /**
     * Moves this chain's nodes into the given chain and records its id as the link target.
     */
    public final void applyChainTo(int direction, ConstraintChain other) {
        Iterator<LayoutNode> it = ((ArrayList) this.nodes).iterator();
        while (it.hasNext()) {
            LayoutNode next = it.next();
            // The contains check keeps nodes unique in the target, yet every node is retagged with
            // the target's groupId for the given direction.
            if (!((ArrayList) other.nodes).contains(next)) {
                ArrayList<LayoutNode> list = (ArrayList) other.nodes;
                list.add(next);
            }
            if (direction == 0) {
                next.horizontalGroup = other.groupId;
            } else {
                next.verticalGroup = other.groupId;
            }
        }
        this.linkedGroupId = other.groupId;
    }

    public final String toString() {
        String orientation = this.direction == 0 ? "Horizontal" : this.direction == 1 ? "Vertical" : this.direction == 2 ? "Both" : "Unknown";
        String text = orientation + " [" + this.groupId + "] <";
        Iterator<LayoutNode> it = ((ArrayList) this.nodes).iterator();
        while (it.hasNext()) {
            LayoutNode next = it.next();
            text = text + " " + next.debugName;
        }
        return text + " >";
    }
}
