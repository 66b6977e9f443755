// Stand-in for the head of a circular linked list, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * A LinkedNode used as a list's head; it adds no members.
 */
public class LinkedHead extends LinkedNode {
}
