// Stand-in for the cast checks a compiler leaves behind, which the first commit uses but does not declare.
package com.telmetro.astral;

import android.os.Parcelable;

public final class CastHelper {
    /**
     * Ignores its argument and never throws, even for null.
     */
    public static void checkParcelable(Parcelable parcelable) {
    }
}
