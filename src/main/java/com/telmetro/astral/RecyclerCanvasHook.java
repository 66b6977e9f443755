/*
 * Base class with empty attachTo and draw hooks; subclasses override only those they need.
 */
package com.telmetro.astral;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerCanvasHook {
    public void attachTo(RecyclerView recyclerView) {
    }

    public void draw(Canvas canvas) {
    }
}
