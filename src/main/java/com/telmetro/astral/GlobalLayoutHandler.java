// Stand-in for appcompat's popup layout listener, which the first commit uses but does not declare.
package com.telmetro.astral;

import android.view.ViewTreeObserver;

public class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * kind and owner are dropped; nothing is stored.
     */
    public GlobalLayoutHandler(int kind, Object owner) {
    }

    @Override
    public void onGlobalLayout() {
    }
}
