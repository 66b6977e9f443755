/*
 * Represents a closed channel that acts both as a pending send and as a receive target. Its
 * completion and close callbacks do nothing, pollResult and getOfferResult return the object
 * itself, and both resume methods always return the shared RESUME_TOKEN. The close cause is kept
 * for callers, and a default exception stands in when none was given.
 */
package com.telmetro.astral;

import java.util.concurrent.CancellationException;

public final class ClosedChannel extends PendingSend implements ReceiveTarget {
    public final Throwable cause;

    public ClosedChannel(CancellationException cause) {
        this.cause = cause;
    }

    @Override
    public final void completeReceive(ChannelValue value) {
    }

    @Override
    public final void onSendCompleted() {
    }

    @Override
    public final Object pollResult() {
        return this;
    }

    @Override
    public final void onChannelClosed(ClosedChannel closedChannel) {
    }

    @Override
    public final ResumeToken tryResume() {
        return ResumeToken.RESUME_TOKEN;
    }

    @Override
    public final Object getOfferResult() {
        return this;
    }

    public final Throwable getCloseCause() {
        Throwable th = this.cause;
        // A null cause yields a new EmptyIteratorException with the message "Channel was closed",
        // built anew on each call.
        return th == null ? new EmptyIteratorException("Channel was closed") : th;
    }

    @Override
    public final ResumeToken tryResumeReceive(ChannelValue value) {
        return ResumeToken.RESUME_TOKEN;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Closed@");
        sb.append(ContainerUtils.hexAddress(this));
        sb.append('[');
        sb.append(this.cause);
        sb.append(']');
        return sb.toString();
    }
}
