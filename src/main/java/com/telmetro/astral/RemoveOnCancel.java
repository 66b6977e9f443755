/*
 * Cancellation handler that removes its stored item: invoke casts its argument to Throwable and
 * hands it to onCancel, which ignores the cause and calls remove on the item.
 */
package com.telmetro.astral;

import kotlin.Unit;

public final class RemoveOnCancel extends CancellationHandler {
    public final Item job;

    public RemoveOnCancel(Item item) {
        this.job = item;
    }

    @Override
    public final void onCancel(Throwable th) {
        this.job.remove();
    }

    @Override
    public final Object invoke(Object obj) {
        onCancel((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        return "RemoveOnCancel[" + this.job + ']';
    }
}
