// Stand-in for a list auto-scroller's step, which the first commit uses but does not declare; the library's own keeps these members private.
package com.telmetro.astral;

public class ScrollRunnable implements Runnable {
    public ScrollRunnable(int kind, Object owner) {
    }

    @Override
    public void run() {
    }
}
