// Stand-in for a channel's resume token symbol, which the first commit uses but does not declare; kotlinx.coroutines keeps its own internal.
package com.telmetro.astral;

public final class ResumeToken {
    /**
     * One shared instance, so a result can be compared with == against RESUME_TOKEN.
     */
    public static final ResumeToken RESUME_TOKEN = new ResumeToken();
}
