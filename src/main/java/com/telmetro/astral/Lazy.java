/*
 * Holds either the sentinel UNINITIALIZED or the computed value in _value; getValue swaps the
 * sentinel for the initializer's result, while isInitialized and toString only compare against it.
 * No lock is taken, so the single run holds for calls made on one thread.
 */
package com.telmetro.astral;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

/**
 * A value computed by its initializer on first use, as kotlin.Lazy; Kotlin code also delegates
 * properties to it with "by".
 */
public final class Lazy<T> implements kotlin.Lazy<T>, Serializable {
    public Function0<? extends T> initializer;
    public Object _value = Uninitialized.UNINITIALIZED;

    public Lazy(Function0<? extends T> initializer) {
        this.initializer = initializer;
    }

    /**
     * A sentinel rather than null, so an initializer returning null still counts as done and is
     * not run again.
     */
    private enum Uninitialized { UNINITIALIZED }

    private static final class SerializedValue implements Serializable {
        public final Object value;

        SerializedValue(Object value) {
            this.value = value;
        }
    }

    private final Object writeReplace() {
        // Serializing forces initialization and writes only the computed value.
        return new SerializedValue(getValue());
    }

    @Override
    public final boolean isInitialized() {
        return this._value != Uninitialized.UNINITIALIZED;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T getValue() {
        if (this._value == Uninitialized.UNINITIALIZED) {
            Function0<? extends T> backClickListener3 = this.initializer;
            // A Lazy built with a null initializer throws NullPointerException here on first use.
            Intrinsics.checkNotNull(backClickListener3);
            this._value = backClickListener3.invoke();
            // The initializer runs once, then is dropped so its captures can be collected.
            this.initializer = null;
        }
        return (T) this._value;
    }

    @Override
    public final String toString() {
        // Never triggers initialization.
        return this._value != Uninitialized.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
