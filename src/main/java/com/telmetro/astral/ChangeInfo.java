// Stand-in for the item animator's queued change, which the first commit uses but does not declare.
package com.telmetro.astral;

public class ChangeInfo {
    public ItemHolder oldHolder;
    public ItemHolder newHolder;
    /**
     * Positions the change moves from and to; all four start at 0.
     */
    public int fromX;
    public int fromY;
    public int toX;
    public int toY;
}
