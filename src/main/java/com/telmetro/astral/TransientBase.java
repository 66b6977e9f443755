// Stand-in for a reflection value base, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * An abstract base that keeps no state; describe returns an empty string unless a subclass
 * overrides it.
 */
public abstract class TransientBase {
    public TransientBase(ComponentContext componentContext) {
    }

    public String describe() {
        return "";
    }
}
