/*
 * Fans each scope query out to a list of delegate extensions: the add and record methods pass the
 * same arguments, and the same output list, to every delegate in list order, and the name getters
 * join the delegates' results into one new list. The delegate list is set to an empty list in the
 * constructor and nothing here changes it, so as shown every loop runs zero times.
 */
package com.telmetro.astral;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class CompositeScope implements ScopeExtension {
    /**
     * Final and assigned once, so every method walks the same list in the same order.
     */
    public final List<ScopeExtension> delegates;

    public CompositeScope() {
        // An empty list from the Kotlin standard library; nothing here adds to it, so each
        // forwarding loop below does nothing and each getter returns an empty list.
        List<ScopeExtension> scopes = CollectionsKt.emptyList();
        this.delegates = scopes;
    }

    /**
     * Delegates append constructors into the caller's arrayList instead of returning them, so
     * results build up across delegates in delegate order; arrayList itself is passed on without a
     * check.
     */
    public final void addClassConstructors(ClientHolder c, ClassDescriptor thisDescriptor, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter("<this>", c);
        Intrinsics.checkNotNullParameter("thisDescriptor", thisDescriptor);
        for (ScopeExtension scope : delegates) {
            ((CompositeScope) scope).addClassConstructors(c, thisDescriptor, arrayList);
        }
    }

    /**
     * Same append-into-arrayList pattern as addClassConstructors, with name also checked before
     * forwarding.
     */
    public final void addFunctions(ClientHolder c, ClassDescriptor thisDescriptor, Name name, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter("<this>", c);
        Intrinsics.checkNotNullParameter("thisDescriptor", thisDescriptor);
        Intrinsics.checkNotNullParameter("name", name);
        for (ScopeExtension scope : delegates) {
            ((CompositeScope) scope).addFunctions(c, thisDescriptor, name, arrayList);
        }
    }

    /**
     * location is the only argument passed on without a check; nothing is collected, each delegate
     * just records the lookup.
     */
    public final void recordLookup(ClientHolder c, ClassDescriptor thisDescriptor, Name name, LookupLocation location) {
        Intrinsics.checkNotNullParameter("<this>", c);
        Intrinsics.checkNotNullParameter("thisDescriptor", thisDescriptor);
        Intrinsics.checkNotNullParameter("name", name);
        for (ScopeExtension scope : delegates) {
            ((CompositeScope) scope).recordLookup(c, thisDescriptor, name, location);
        }
    }

    public final void addPropertyDescriptors(ClientHolder c, OwnerDescriptor thisDescriptor, Name name, ArrayList arrayList) {
        Intrinsics.checkNotNullParameter("<this>", c);
        Intrinsics.checkNotNullParameter("thisDescriptor", thisDescriptor);
        Intrinsics.checkNotNullParameter("name", name);
        for (ScopeExtension scope : delegates) {
            ((CompositeScope) scope).addPropertyDescriptors(c, thisDescriptor, name, arrayList);
        }
    }

    /**
     * Builds a fresh list on each call; a name returned by two delegates appears twice, since
     * addAll does no de-duplication.
     */
    public final ArrayList getFunctionNames(ClientHolder c, ClassDescriptor thisDescriptor) {
        Intrinsics.checkNotNullParameter("<this>", c);
        Intrinsics.checkNotNullParameter("thisDescriptor", thisDescriptor);
        ArrayList result = new ArrayList<>();
        for (ScopeExtension scope : delegates) {
            result.addAll(((CompositeScope) scope).getFunctionNames(c, thisDescriptor));
        }
        return result;
    }

    public final ArrayList getPropertyNames(ClientHolder c, ClassDescriptor thisDescriptor) {
        Intrinsics.checkNotNullParameter("<this>", c);
        Intrinsics.checkNotNullParameter("thisDescriptor", thisDescriptor);
        ArrayList result = new ArrayList<>();
        for (ScopeExtension scope : delegates) {
            result.addAll(((CompositeScope) scope).getPropertyNames(c, thisDescriptor));
        }
        return result;
    }

    /**
     * Takes an OwnerDescriptor, as addPropertyDescriptors does, rather than the ClassDescriptor
     * the other two getters take.
     */
    public final ArrayList getNestedClassNames(ClientHolder c, OwnerDescriptor thisDescriptor) {
        Intrinsics.checkNotNullParameter("<this>", c);
        Intrinsics.checkNotNullParameter("thisDescriptor", thisDescriptor);
        ArrayList result = new ArrayList<>();
        for (ScopeExtension scope : delegates) {
            result.addAll(((CompositeScope) scope).getNestedClassNames(c, thisDescriptor));
        }
        return result;
    }
}
