package com.telmetro.astral;

public final class WaiterNode {
    /**
     * Shared node that never records a thread.
     */
    public static final WaiterNode sentinel = new WaiterNode(0);
    public volatile Thread thread;
    public volatile WaiterNode waiter;

    // Builds a node without recording a thread, used for the sentinel.
    public WaiterNode(int marker) {
    }

    /**
     * Records the calling thread as this node's owner.
     */
    public WaiterNode() {
        FutureAtomics.atomicHelper.putThread(this, Thread.currentThread());
    }
}
