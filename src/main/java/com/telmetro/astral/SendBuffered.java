/*
 * Represents a pending send that carries one element. pollResult returns the element, the
 * callbacks do nothing, tryResume always returns the shared RESUME_TOKEN, and toString shows the
 * ContainerUtils hex address with the element.
 */
package com.telmetro.astral;

public final class SendBuffered extends PendingSend {
    public final Object element;

    public SendBuffered(ChannelValue element) {
        this.element = element;
    }

    @Override
    public final void onSendCompleted() {
    }

    @Override
    public final Object pollResult() {
        return this.element;
    }

    @Override
    public final void onChannelClosed(ClosedChannel closedChannel) {
    }

    @Override
    public final ResumeToken tryResume() {
        return ResumeToken.RESUME_TOKEN;
    }

    @Override
    public final String toString() {
        return "SendBuffered@" + ContainerUtils.hexAddress(this) + "(" + this.element + ")";
    }
}
