// Stand-in for a holder of library helpers (collection array helpers, debug hex address, layout chain solving), which the first commit uses but does not declare.
package com.telmetro.astral;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Static helpers used across the app. They hold shared empty arrays, a binary search over the
 * first size entries of an ascending int array, and an identity-hash hex string. They also send
 * the broadcast by which the service talks to the main screen and make a coroutine scope.
 */
public class ContainerUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int binarySearch(int size, int value, int[] array) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint right even when lo + hi overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // A miss returns the complement of the insertion point, always negative; searching 5 in
        // [1, 3, 7] with size 3 ends with lo 2 and returns -3.
        return ~lo;
    }

    public static String hexAddress(Object object) {
        // identityHashCode ignores any overridden hashCode, so distinct objects that are equal can
        // still give different strings.
        return Integer.toHexString(System.identityHashCode(object));
    }

    /**
     * The service's message to the main screen ("com.telmetro.astral.action.activity", extras
     * key/content), which ViewModelReceiver hands to the view model's events: 41 the service
     * stopped, 42 a restart goes on to start, 4 a failure (content: its message).
     */
    public static void sendMessage(int key, Context context, String content) {
        Intent intent = new Intent("com.telmetro.astral.action.activity");
        // Naming the package delivers the broadcast only to this app's receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("content", content);
        context.sendBroadcast(intent);
    }

    public static void applyChains(ChainHeadNode head, LayoutPass layoutPass, ArrayList nodes, int orientation) {
    }

    /** A scope of its own on the given dispatcher, for a screen's background work. */
    public static CoroutineScope getContainer(CoroutineContext context) {
        // The factory adds a Job of its own when the context has none, so cancelling the scope
        // cancels only work launched in it.
        return CoroutineScopeKt.CoroutineScope(context);
    }
}
