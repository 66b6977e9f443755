// Stand-in for the standard library's class reference, which the first commit uses but does not declare.
package com.telmetro.astral;

public final class KotlinClassReference<T> {
    /**
     * The Java class this reference wraps, fixed at construction; T is not checked against it.
     */
    public final Class<?> jClass;

    public KotlinClassReference(Class<?> jClass) {
        this.jClass = jClass;
    }
}
