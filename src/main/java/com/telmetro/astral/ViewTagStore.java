// Stand-in for androidx.core's static per-view map, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

import java.util.WeakHashMap;

public final class ViewTagStore {
    /**
     * A single static WeakHashMap; an entry whose key is reachable only from here can be garbage
     * collected.
     */
    public static WeakHashMap tags;
}
