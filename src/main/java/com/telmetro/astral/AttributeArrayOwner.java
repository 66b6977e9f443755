// Stand-in for kotlin-reflect's owner of an attribute array map, which the first commit uses but does not declare; kotlin-reflect is not a dependency of the build.
package com.telmetro.astral;

public abstract class AttributeArrayOwner<T> {
    /**
     * Public and unset by default, so it stays null until someone assigns it.
     */
    public BaseList arrayMap;
}
