/*
 * Builds ClassId values for built-in type names. Each factory turns a short name into a Name with
 * Name.identifier and pairs it with a package from BuiltinIds: the plain built-ins package, or the
 * collections or primitive-types one. The array and unsigned factories instead take the short name
 * from another id and add a prefix to it. No state is kept, and every call makes a new ClassId.
 */
package com.telmetro.astral;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class ClassIds {

    static {
        new PackageName("java.lang").child(Name.identifier("annotation"));
    }

    public static final ClassId builtinClassId(String shortClassName) {
        PackageName packageName = BuiltinIds.builtInsPackage;
        PackageName packageName2 = BuiltinIds.builtInsPackage;
        Name shortClassName2 = Name.identifier(shortClassName);
        // Plain built-in ids sit directly in the built-ins package, so Int gives the id of Int
        // there.
        return new ClassId(packageName2, shortClassName2);
    }

    public static final ClassId collectionClassId(String shortClassName) {
        PackageName packageName = BuiltinIds.builtInsPackage;
        // Collection ids go in the collections package.
        PackageName packageName2 = BuiltinIds.collectionsPackage;
        Name shortClassName2 = Name.identifier(shortClassName);
        return new ClassId(packageName2, shortClassName2);
    }

    public static final void invertMap(LinkedHashMap linkedHashMap) {
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(linkedHashMap.entrySet(), 10));
        Map inverted = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = linkedHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            inverted.put(entry.getValue(), key);
        }
    }

    public static final ClassId arrayClassId(Name name) {
        PackageName packageName = BuiltinIds.builtInsPackage;
        ClassId classId = BuiltinIds.arrayClassId;
        PackageName packageName2 = classId.getPackageFqName();
        // The new short name is the given name followed by the array id's short name, and the
        // package is the array id's package. For example, if that short name were Array, the name
        // Int would give IntArray.
        Name shortClassName = Name.identifier(name.asString().concat(classId.getShortClassName().asString()));
        return new ClassId(packageName2, shortClassName);
    }

    public static final ClassId primitiveClassId(String shortClassName) {
        PackageName packageName = BuiltinIds.builtInsPackage;
        PackageName packageName2 = BuiltinIds.primitiveTypesPackage;
        Name shortClassName2 = Name.identifier(shortClassName);
        return new ClassId(packageName2, shortClassName2);
    }

    public static final ClassId unsignedClassId(ClassId classId) {
        PackageName packageName = BuiltinIds.builtInsPackage;
        PackageName packageName2 = BuiltinIds.builtInsPackage;
        // A U goes before the given id's short name, so Int becomes UInt, and the result is placed
        // in the built-ins package whatever package the given id had.
        Name shortClassName = Name.identifier("U".concat(classId.getShortClassName().asString()));
        return new ClassId(packageName2, shortClassName);
    }
}
