package com.telmetro.astral;

import android.content.Context;

/**
 * Navigation controller bound to the given context; it adds no behaviour of its own.
 */
public final class AppNavController extends androidx.navigation.a {
    public AppNavController(Context context) {
        super(context);
    }
}
