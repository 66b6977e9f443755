// Stand-in for the reflection built-in package and class ids, which the first commit uses but does not declare.
package com.telmetro.astral;

public final class BuiltinIds {
    /**
     * The root package; collections is its child, while primitive types live in the root itself.
     */
    public static final PackageName builtInsPackage = new PackageName("kotlin");
    public static final PackageName collectionsPackage = builtInsPackage.child(Name.identifier("collections"));
    public static final PackageName primitiveTypesPackage = builtInsPackage;
    /**
     * Array, in the root package.
     */
    public static final ClassId arrayClassId = new ClassId(builtInsPackage, Name.identifier("Array"));
}
