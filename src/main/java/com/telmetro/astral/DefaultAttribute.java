// Stand-in for a concrete type attribute, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

/**
 * An abstract base that implements Attribute and adds nothing, so subclasses supply every member.
 */
public abstract class DefaultAttribute implements Attribute {
}
