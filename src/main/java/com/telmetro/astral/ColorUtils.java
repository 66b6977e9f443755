// Stand-in for a holder of library helpers (here: the channel resume token and the reflection descriptor lookup), which the first commit uses but does not declare.
package com.telmetro.astral;

import java.util.Collection;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import java.util.Collections;

public class ColorUtils {
    public static final ResumeToken RESUME_TOKEN = new ResumeToken();

    /**
     * Runs the restart of the service in the scope; the trailing int is not used.
     */
    public static kotlinx.coroutines.Job launch(CoroutineScope scope, CoroutineContext context, StopServiceCoroutine task, int flags) {
        return BuildersKt.launch(scope, context == null ? EmptyCoroutineContext.INSTANCE : context, CoroutineStart.DEFAULT,
                (s, continuation) -> task.run(continuation));
    }

    public static Collection contributedDescriptors(MemberScope memberScope, DescriptorKind kind, int flags) {
        return Collections.emptyList();
    }
}
