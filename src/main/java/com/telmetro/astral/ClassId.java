// Stand-in for a reflection class id, which the first commit uses but does not declare.
package com.telmetro.astral;

public final class ClassId {
    /**
     * Both parts are set once in the constructor and never change; the getters return them as
     * stored.
     */
    public final PackageName packageName;
    public final Name shortClassName;

    public ClassId(PackageName packageName, Name shortClassName) {
        this.packageName = packageName;
        this.shortClassName = shortClassName;
    }

    public PackageName getPackageFqName() {
        return packageName;
    }

    public Name getShortClassName() {
        return shortClassName;
    }
}
