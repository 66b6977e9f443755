// Stand-in for a channel's queued send, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * A send waiting in a channel. It is told when the send completes or the channel closes, can be
 * polled for its result, and tryResume returns a ResumeToken.
 */
public abstract class PendingSend {
    public abstract void onSendCompleted();

    public abstract Object pollResult();

    public abstract void onChannelClosed(ClosedChannel closedChannel);

    public abstract ResumeToken tryResume();
}
