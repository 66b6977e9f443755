// Stand-in for a reflection renderer's options, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * Takes renderer options one at a time through setOption.
 */
public interface OptionsBuilder {
    void setOption(Option option);
}
