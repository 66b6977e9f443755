/*
 * Acts as a one-argument function that renders an item with the given TypeRenderer, reading it by
 * kind: 0 as a type projection, 1 as a type parameter, and any other value as a type.
 */
package com.telmetro.astral;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TypeArgumentRenderer extends Lambda implements Function1 {
    public final int kind;
    public final TypeRenderer renderer;

    public TypeArgumentRenderer(TypeRenderer renderer, int kind) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.kind = kind;
        this.renderer = renderer;
    }

    @Override
    public final Object invoke(Object item) {
        int kind = this.kind;
        TypeRenderer renderer = this.renderer;
        switch (kind) {
            case 0: {
                TypeProjection typeProjection = (TypeProjection) item;
                Intrinsics.checkNotNullParameter("it", typeProjection);
                if (typeProjection.isStarProjection()) {
                    return "*";
                }
                ComponentContext type = typeProjection.getType();
                Intrinsics.checkNotNullExpressionValue("it.type", type);
                String rendered = renderer.renderType(type);
                // A star projection renders as "*" and an invariant one as the bare type. Any
                // other projection puts its kind's string form and a space before the type.
                return typeProjection.getProjectionKind() == Variance.INVARIANT ? rendered : typeProjection.getProjectionKind() + " " + rendered;
            }
            case 1: {
                TypeParameter typeParameter = (TypeParameter) item;
                Intrinsics.checkNotNullParameter("it", typeParameter);
                return renderer.renderTypeParameter(typeParameter);
            }
            default: {
                ComponentContext type = (ComponentContext) item;
                Intrinsics.checkNotNullExpressionValue("it", type);
                return renderer.renderType(type);
            }
        }
    }
}
