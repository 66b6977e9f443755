// Stand-in for the item animator's queued move, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * One queued item move: the holder plus its start and end coordinates, all public and mutable.
 */
public class MoveInfo {
    public ItemHolder holder;
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
}
