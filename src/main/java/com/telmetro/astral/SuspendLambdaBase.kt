// Stand-in for the standard library's suspend lambda base, which the first commit uses but does not declare; the standard library keeps its own internal.
package com.telmetro.astral

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * completion is the caller's continuation; context and resumeWith both need it to be non-null.
 */
abstract class SuspendLambdaBase(@JvmField val completion: Continuation<Any?>?) : Continuation<Any?> {
    abstract fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?>

    abstract fun invokeSuspend(result: Any?): Any?

    override val context: CoroutineContext
        get() = completion!!.context

    override fun resumeWith(result: Result<Any?>) {
        // A failure is thrown at once and handed on, as the lambda's own throwOnFailure would.
        val outcome = try {
            invokeSuspend(result.getOrThrow())
        } catch (e: Throwable) {
            // Handing the failure to completion ends this step here instead of letting the
            // exception reach whoever resumed it.
            completion!!.resumeWith(Result.failure(e))
            return
        }
        // COROUTINE_SUSPENDED means invokeSuspend has suspended again and will be resumed later.
        // Only a finished value, such as Unit, goes on to completion.
        if (outcome !== COROUTINE_SUSPENDED) completion!!.resumeWith(Result.success(outcome))
    }
}
