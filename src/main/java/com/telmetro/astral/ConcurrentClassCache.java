// Stand-in for kotlin-reflect's concurrent class cache, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.functions.Function1;

/**
 * Pairs a map keyed by Java class, safe to read and write from several threads at once, with
 * compute, a function that builds a new KotlinClassReference for a given class.
 */
public final class ConcurrentClassCache {
    public final ConcurrentHashMap<Class<?>, Object> map = new ConcurrentHashMap<>();
    public final Function1<Class<?>, Object> compute = KotlinClassReference::new;

    public ConcurrentClassCache(ClassCacheLoader loader) {
    }
}
