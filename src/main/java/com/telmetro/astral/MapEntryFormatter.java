/*
 * Formats one map entry as key=value text through a singleton one-argument Kotlin function. Array
 * values are rendered element by element with Arrays.toString, where the runtime array type picks
 * the overload, and every other value uses its own toString.
 */
package com.telmetro.astral;

import java.util.Arrays;
import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MapEntryFormatter extends Lambda implements Function1 {
    public static final MapEntryFormatter INSTANCE = new MapEntryFormatter(1);

    @Override
    public final Object invoke(Object obj) {
        String formatted;
        // The argument must be a Map.Entry with a String key, or these casts throw
        // ClassCastException.
        Map.Entry entry = (Map.Entry) obj;
        String key = (String) entry.getKey();
        Object value = entry.getValue();
        if (value instanceof boolean[]) {
            formatted = Arrays.toString((boolean[]) value);
        } else if (value instanceof char[]) {
            formatted = Arrays.toString((char[]) value);
        } else if (value instanceof byte[]) {
            formatted = Arrays.toString((byte[]) value);
        } else if (value instanceof short[]) {
            formatted = Arrays.toString((short[]) value);
        } else if (value instanceof int[]) {
            formatted = Arrays.toString((int[]) value);
        } else if (value instanceof float[]) {
            formatted = Arrays.toString((float[]) value);
        } else if (value instanceof long[]) {
            formatted = Arrays.toString((long[]) value);
        } else if (value instanceof double[]) {
            formatted = Arrays.toString((double[]) value);
        } else if (value instanceof Object[]) {
            // Object arrays use the shallow Arrays.toString, so a nested array prints as its
            // identity string and not its contents.
            formatted = Arrays.toString((Object[]) value);
        } else {
            // A null value reaches this call and throws NullPointerException.
            formatted = value.toString();
        }
        // Example: key "ids" with value int[]{1, 2} gives "ids=[1, 2]".
        return key + "=" + formatted;
    }

    public MapEntryFormatter(int arity) {
        super(arity);
    }
}
