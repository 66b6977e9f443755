/*
 * Static helpers that fail fast with NullPointerException on a null value, compare two values with
 * null equal only to null, copy an array into a list, and rethrow a failed Result.
 */
package com.telmetro.astral;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The null and equality checks that the code calls, each taking the name before the value.
 */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    public static void checkNotNullParameter(String name, Object value) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal; otherwise first's own equals decides, so areEqual(a, b) follows
        // a.equals(b).
        return first == null ? second == null : first.equals(second);
    }

    public static ArrayList arrayListOf(Object[] elements) {
        // The ArrayList copies the elements, so later changes to the list leave the array
        // untouched.
        return new ArrayList(Arrays.asList(elements));
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
