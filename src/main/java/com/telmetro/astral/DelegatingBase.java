// Stand-in for a delegating wrapper base, which the first commit uses but does not declare.
package com.telmetro.astral;

/**
 * A wrapper base that keeps the Delegate given at construction. Subclasses say whether they are
 * enabled and build a new Wrapper around another delegate.
 */
public abstract class DelegatingBase implements Wrapper {
    public final Delegate delegate;

    public DelegatingBase(Delegate delegate) {
        this.delegate = delegate;
    }

    public abstract boolean isEnabled();

    public abstract Wrapper wrap(Delegate delegate);
}
