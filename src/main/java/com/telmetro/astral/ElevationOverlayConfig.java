/*
 * Reads the theme's elevation overlay settings once from a Context: whether the overlay is on, the
 * overlay and surface colors, and the screen density, all kept as final fields.
 */
package com.telmetro.astral;

import android.content.Context;
import android.util.TypedValue;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayConfig(Context context) {
        TypedValue attrValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // Enabled only when the attribute resolves to a boolean (type 18 is
        // TypedValue.TYPE_INT_BOOLEAN) with a nonzero value. A missing attribute means off.
        this.enabled = attrValue != null && attrValue.type == 18 && attrValue.data != 0;
        TypedValue nested = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        int color;
        if (nested != null) {
            color = nested.data;
        } else {
            // An unresolved color attribute becomes 0, as does a missing colorSurface below.
            color = 0;
        }
        this.overlayColor = color;
        nested = MaterialAttributes.resolve(context, R.attr.colorSurface);
        this.surfaceColor = nested != null ? nested.data : 0;
        this.density = context.getResources().getDisplayMetrics().density;
    }
}
