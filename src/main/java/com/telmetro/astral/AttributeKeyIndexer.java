// Stand-in for kotlin-reflect's attribute class indexer, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.reflect.KClass;

public final class AttributeKeyIndexer {
    public final ConcurrentHashMap<KClass<?>, Integer> indices = new ConcurrentHashMap<>();

    public int getIndex(KClass<?> kClass) {
        // Hands out indices in first-request order: the first class gets the current size 0, the
        // next gets 1, and a class already known keeps its index.
        return indices.computeIfAbsent(kClass, key -> indices.size());
    }
}
