package com.telmetro.astral;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;

public abstract class DrawableResources {
    public static final Object placeholder = null;

    static {
        new ThreadLocal<>();
        new WeakHashMap<>(0);
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Delegates to the shared loader instance on every call.
        return AppCompatResourcesLoader.get().getDrawable(context, resId);
    }
}
