// Stand-in for a holder of library helpers (collection array helpers, debug hex address, layout chain solving), which the first commit uses but does not declare.
package com.telmetro.astral;

import java.util.ArrayList;

public class ContainerUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int binarySearch(int size, int value, int[] array) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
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
        return ~lo;
    }

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }

    public static void applyChains(ChainHeadNode head, LayoutPass layoutPass, ArrayList nodes, int orientation) {
    }
}
