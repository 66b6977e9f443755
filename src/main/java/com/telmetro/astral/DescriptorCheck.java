// Stand-in for a reflection descriptor check, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * A named test over descriptors: description is kept as given, and subclasses decide in isMember
 * whether a receiver holder passes.
 */
public abstract class DescriptorCheck {
    public final String description;

    public DescriptorCheck(String description, int ordinal, int flags) {
        this.description = description;
    }

    public abstract boolean isMember(ReceiverHolder functionDescriptor);
}
