/*
 * Looks up drawables by resource id through the shared `ResourceManagerInternal` instance, passing
 * the caller's context along.
 */
package com.telmetro.astral;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;
import androidx.appcompat.widget.ResourceManagerInternal;

public abstract class DrawableResources {
    public static final Object placeholder = null;

    static {
        new ThreadLocal<>();
        new WeakHashMap<>(0);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
