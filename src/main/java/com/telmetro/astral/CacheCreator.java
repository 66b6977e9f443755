// Stand-in for kotlin-reflect's class cache factory, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

public final class CacheCreator {
    /**
     * A new cache on each call; the loader kind goes straight to the constructor.
     */
    public static ConcurrentClassCache create(ClassCacheLoader loader) {
        return new ConcurrentClassCache(loader);
    }
}
