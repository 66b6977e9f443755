// Stand-in for a future's atomic helper, which the first commit uses but does not declare; the library keeps its own private.
package com.telmetro.astral;

public final class FutureAtomics {
    /**
     * One shared helper instance for all callers.
     */
    public static final AtomicHelper atomicHelper = new AtomicHelper();

    public static final class AtomicHelper {
        /**
         * A plain field write on the waiter, with no compare-and-set or lock.
         */
        public void putThread(WaiterNode waiter, Thread thread) {
            waiter.thread = thread;
        }
    }
}
