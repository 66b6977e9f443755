// Stand-in for appcompat's popup attach-state listener, which the first commit uses but does not declare.
package com.telmetro.astral;

import android.view.View;

public class AttachStateHandler implements View.OnAttachStateChangeListener {
    /**
     * Both arguments are dropped, and both callbacks below are empty, so adding this listener has
     * no effect.
     */
    public AttachStateHandler(Object owner, int kind) {
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }
}
