// Stand-in for a channel's waiting receive, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

/**
 * completeReceive and tryResumeReceive both take the ChannelValue on offer; tryResumeReceive
 * answers with a ResumeToken.
 */
public interface ReceiveTarget {
    void completeReceive(ChannelValue value);

    Object getOfferResult();

    ResumeToken tryResumeReceive(ChannelValue value);
}
