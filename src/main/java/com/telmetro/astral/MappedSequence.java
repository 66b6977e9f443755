// Stand-in for the standard library's transforming sequence, which the first commit uses but does not declare; the standard library keeps its own internal.
package com.telmetro.astral;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public class MappedSequence {
    public final Sequence base;
    public final Function1 transform;

    /**
     * Keeps base and transform unchanged; nothing here iterates base or calls transform, so users
     * apply it per element.
     */
    public MappedSequence(Sequence base, Function1 transform) {
        this.base = base;
        this.transform = transform;
    }
}
