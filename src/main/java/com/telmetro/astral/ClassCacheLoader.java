// Stand-in for kotlin-reflect's class cache kinds, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

public enum ClassCacheLoader {
    /**
     * Five cache kinds; their ordinals follow the order of declaration.
     */
    PRIMARY, SECONDARY, BASE_CLASSIFIER, NULLABLE_BASE_CLASSIFIER, GENERIC_CLASSIFIER
}
