// Stand-in for a node of a circular linked list, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public class LinkedNode {
    /**
     * Starts pointing at itself, so a lone node forms a one-element circle.
     */
    public Object next = this;

    public Object next() {
        return next;
    }

    public LinkedNode nextNode() {
        // Throws ClassCastException when next is not a LinkedNode.
        return (LinkedNode) next;
    }
}
