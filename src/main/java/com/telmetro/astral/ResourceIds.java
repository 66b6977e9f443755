// Stand-in for a resource id holder, which the first commit uses but does not declare.
package com.telmetro.astral;

public final class ResourceIds {
    /**
     * Static and not final, so one shared value is seen and may be changed by any code.
     */
    public static int baseId;
}
