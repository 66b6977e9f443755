// Stand-in for a reflection renderer's option, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * Options a renderer can take; SELECTED is the only one.
 */
public enum Option {
    SELECTED
}
