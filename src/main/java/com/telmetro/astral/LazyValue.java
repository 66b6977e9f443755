package com.telmetro.astral;

import java.io.Serializable;

public final class LazyValue implements Lazy2, Serializable {
    public BackClickListener3 initializer;
    public Object _value;

    private final Object writeReplace() {
        // Serializing forces initialization and writes only the computed value.
        return new SerializedValue(getValue());
    }

    @Override
    public final Object getValue() {
        if (this._value == Uninitialized.UNINITIALIZED) {
            BackClickListener3 backClickListener3 = this.initializer;
            Intrinsics.o(backClickListener3);
            this._value = backClickListener3.invoke();
            // The initializer runs once, then is dropped so its captures can be collected.
            this.initializer = null;
        }
        return this._value;
    }

    @Override
    public final String toString() {
        // Never triggers initialization.
        return this._value != Uninitialized.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
