/*
 * Maps Java classes to Kotlin class references through a lazily filled cache that threads share.
 * Two caches are kept as fields, and three more are built once when the object loads.
 */
package com.telmetro.astral

object ClassCache {
    val primaryCache = ConcurrentClassCache(ClassCacheLoader.PRIMARY)

    val secondaryCache = ConcurrentClassCache(ClassCacheLoader.SECONDARY)

    init {
        // Created eagerly; the returned caches are not kept.
        CacheCreator.create(ClassCacheLoader.BASE_CLASSIFIER)
        CacheCreator.create(ClassCacheLoader.NULLABLE_BASE_CLASSIFIER)
        CacheCreator.create(ClassCacheLoader.GENERIC_CLASSIFIER)
    }

    fun getKotlinClass(jClass: Class<*>): KotlinClassReference<*> {
        val cacheMap = primaryCache.map
        var cached = cacheMap[jClass]
        if (cached == null) {
            cached = primaryCache.compute.invoke(jClass)
            // If another thread stored a value first, its value wins, so every caller gets the
            // same reference.
            val store = cacheMap.putIfAbsent(jClass, cached)
            if (store != null) {
                cached = store
            }
        }
        return cached as KotlinClassReference<*>
    }
}
