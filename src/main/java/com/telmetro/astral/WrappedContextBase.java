/*
 * A ContextWrapper base created without a base context, plus a static check on a context's
 * resources.
 */
package com.telmetro.astral;

import android.content.Context;
import android.content.ContextWrapper;

public abstract class WrappedContextBase extends ContextWrapper {
    public static final Object LOCK = new Object();

    protected WrappedContextBase() {
        // With a null base, calls that delegate to the base context fail until one is attached.
        super(null);
    }

    public static void checkResources(Context context) {
        // Contexts whose resources are already CompatResources return straight away.
        if (context.getResources() instanceof CompatResources) {
            return;
        }
        context.getResources();
        int resourceId = ResourceIds.baseId;
    }
}
