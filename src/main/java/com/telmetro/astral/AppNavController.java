/*
 * A navigation host controller created from a Context, adding nothing to the superclass.
 */
package com.telmetro.astral;

import android.content.Context;
import androidx.navigation.NavHostController;

public final class AppNavController extends NavHostController {
    public AppNavController(Context context) {
        super(context);
    }
}
