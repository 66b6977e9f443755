/*
 * Serves as a one-argument Kotlin predicate whose test is fixed by kind. Kind 0 takes a
 * PackageName and answers whether it is a direct child of target; any other kind takes a NodeItem
 * and answers nodeItem.matches(target).
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EntryFilter extends Lambda implements Function1 {
    public final int kind;
    public final PackageName target;

    public EntryFilter(PackageName packageName, int i) {
        super(1);
        this.kind = i;
        this.target = packageName;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        PackageName packageName = this.target;
        switch (i) {
            case 0:
                PackageName packageName2 = (PackageName) obj;
                Intrinsics.checkNotNullParameter("it", packageName2);
                // parent() is called only for non-root names, because && stops at a true isRoot.
                return Boolean.valueOf(!packageName2.isRoot() && Intrinsics.areEqual(packageName2.parent(), packageName));
            default:
                NodeItem nodeItem = (NodeItem) obj;
                Intrinsics.checkNotNullParameter("it", nodeItem);
                return Boolean.valueOf(nodeItem.matches(packageName));
        }
    }
}
